/*
 * Draws one search result as a full-width, focusable row that shows an optional icon and the
 * title, followed by a divider. Activating the row passes this result to onResultClick.
 */
package com.obroren.player.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obroren.player.ui.common.tvFocusable

@Composable
internal fun SearchResultItem(
    result: SearchResult,
    onResultClick: (SearchResult) -> Unit
) {
    // Keyed on both the callback and the result, so tvFocusable gets the same lambda on each
    // recomposition until either of them changes.
    val onClick = remember(onResultClick, result) {
        { onResultClick(result) }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null, empty or whitespace-only iconUrl skips both the image and its spacer, so the
        // title starts right at the row padding.
        if (!result.iconUrl.isNullOrBlank()) {
            AsyncImage(
                model = result.iconUrl,
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.size(12.dp))
        }
        Text(
            text = result.title,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
    // Emitted outside the Row, so the divider is not part of the focusable, padded area.
    Divider(color = MaterialTheme.colorScheme.surfaceVariant)
}
