/*
 * Draws a star icon that shows and flips whether an entry is saved in FavoritesStore. The flag
 * starts false and is loaded from the store for the entry's type and id. Each tap runs toggle in a
 * coroutine, then inverts the local flag.
 */
package com.obroren.player.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.obroren.player.data.FavoritesStore
import com.obroren.player.data.SavedEntry
import com.obroren.player.ui.theme.NoirAccent
import com.obroren.player.ui.theme.NoirMist

@Composable
fun FavoriteStar(entry: SavedEntry, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Remembered so that recomposition reuses one store instead of building a new one each time.
    val store = remember { FavoritesStore(context) }
    val scope = rememberCoroutineScope()
    // Until the lookup finishes, false shows the outlined star.
    val isFav = remember { mutableStateOf(false) }

    // Keyed on type and id, so the lookup reruns when a different entry is shown.
    LaunchedEffect(entry.contentType, entry.id) {
        isFav.value = store.isFavorite(entry.contentType, entry.id)
    }

    val icon = if (isFav.value) Icons.Filled.Star else Icons.Outlined.StarBorder
    val tint = if (isFav.value) NoirAccent else NoirMist

    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier
            .size(28.dp)
            .clickable {
                // Runs in the composition's scope, so it can be cancelled if the star leaves
                // composition.
                scope.launch {
                    store.toggle(entry)
                    // Inverted locally after toggle returns, without reading the store again.
                    isFav.value = !isFav.value
                }
            }
            .padding(4.dp),
        tint = tint
    )
}
