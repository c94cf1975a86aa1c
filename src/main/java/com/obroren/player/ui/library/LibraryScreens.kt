/*
 * Two composables show saved entries from different stores. Each one creates its store once,
 * collects the store's flow as state, and passes the entries to the shared list screen. It also
 * passes a localized empty-list message and the caller's click callback.
 */
package com.obroren.player.ui.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.obroren.player.R
import com.obroren.player.data.FavoritesStore
import com.obroren.player.data.RecentlyWatchedStore
import com.obroren.player.data.SavedEntry
import com.obroren.player.ui.common.SavedEntryListScreen

@Composable
fun FavoritesScreen(onEntryClick: (SavedEntry) -> Unit) {
    val context = LocalContext.current
    // remember keeps one store instance across recompositions, so a new store is not built on
    // every redraw.
    val store = remember { FavoritesStore(context) }
    // Because the initial value is an empty list, the empty message shows until the flow emits for
    // the first time.
    val entries by store.favoritesFlow.collectAsState(initial = emptyList())
    SavedEntryListScreen(
        entries = entries,
        emptyMessage = stringResource(R.string.favorites_empty),
        onEntryClick = onEntryClick
    )
}


@Composable
fun RecentlyWatchedScreen(onEntryClick: (SavedEntry) -> Unit) {
    val context = LocalContext.current
    val store = remember { RecentlyWatchedStore(context) }
    val entries by store.recentlyWatchedFlow.collectAsState(initial = emptyList())
    SavedEntryListScreen(
        entries = entries,
        emptyMessage = stringResource(R.string.recently_watched_empty),
        onEntryClick = onEntryClick
    )
}
