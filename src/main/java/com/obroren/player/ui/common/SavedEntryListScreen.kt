/*
 * Shows saved entries as a scrolling list, or a centered message when there are none. Each row
 * shows an optional icon and the entry's title, and clicking it passes that entry to onEntryClick.
 * The screen keeps no state of its own, so the caller owns the list and its order.
 */
package com.obroren.player.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obroren.player.data.SavedEntry

@Composable
fun SavedEntryListScreen(
    entries: List<SavedEntry>,
    emptyMessage: String,
    onEntryClick: (SavedEntry) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (entries.isEmpty()) {
            // The Box aligns to the top start, but this modifier centers the empty message on its
            // own.
            Text(
                text = emptyMessage,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.align(Alignment.Center).padding(24.dp)
            )
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keys join contentType and id, so an entry with type A and id 7 keys as "A:7" and
                // does not clash with type B and id 7. Two entries with the same pair would give a
                // duplicate key, which LazyColumn rejects. The click lambda is remembered per
                // entry and callback, so it is rebuilt only when one of them changes.
                items(
                    entries,
                    key = { "${it.contentType}:${it.id}" }
                ) { entry ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .tvFocusable(onClick = remember(onEntryClick, entry) { { onEntryClick(entry) } })
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon and its spacer appear only for a non-blank URL, so rows without
                        // an icon start the title at the padding edge.
                        if (!entry.iconUrl.isNullOrBlank()) {
                            AsyncImage(
                                model = entry.iconUrl,
                                contentDescription = null,
                                modifier = Modifier.size(32.dp)
                            )
                            Spacer(modifier = Modifier.size(12.dp))
                        }
                        Text(
                            text = entry.title,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    }
                    // A divider follows every row, including the last one.
                    Divider(color = MaterialTheme.colorScheme.surfaceVariant)
                }
            }
        }
    }
}
