/*
 * Shows one series' episodes from a view model's UI state: a spinner while loading, a centered
 * error message when there is no session, no episodes or a failed fetch, and otherwise a row of
 * season tabs above a scrolling episode list. Season keys from the loaded map are sorted by
 * number, the chosen season is kept in remembered local state, and the list shows that season's
 * episodes. Clicking an episode hands the season, its episode list and the episode to the caller.
 * A row also shows a favorite star when the episode has an id and session credentials exist.
 */
package com.obroren.player.ui.series

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.SavedEntry
import com.obroren.player.data.Session
import com.obroren.player.data.model.Episode
import com.obroren.player.ui.common.FavoriteStar
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirAccent

@Composable
fun SeriesDetailScreen(
    viewModel: SeriesDetailViewModel,
    onEpisodeClick: (seasonNumber: String, episodes: List<Episode>, episode: Episode) -> Unit
) {
    // The state is copied into a local val so each branch below can smart-cast it, for example to
    // read detail in the Error branch.
    val state = viewModel.uiState
    Box(Modifier.fillMaxSize()) {
        // Each state draws exactly one centered child. In the Error case a blank detail is
        // replaced by the generic unknown-detail string, so an empty or whitespace-only message
        // still gives readable text.
        when (state) {
            is SeriesDetailUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is SeriesDetailUiState.NoSession -> Text(
                stringResource(R.string.error_no_session),
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error
            )
            is SeriesDetailUiState.NoEpisodes -> Text(
                stringResource(R.string.error_no_episodes),
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error
            )
            is SeriesDetailUiState.Error -> Text(
                stringResource(R.string.error_series_info_failed, state.detail.ifBlank { stringResource(R.string.error_unknown_detail) }),
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error
            )
            is SeriesDetailUiState.Loaded -> {
                // Seasons are ordered numerically; non-numeric keys sort as 0
                val seasons = state.episodesBySeason.keys.sortedWith { a, b -> (a.toIntOrNull() ?: 0).compareTo(b.toIntOrNull() ?: 0) }
                // The first selection is the lowest-sorted season. Because remember has no key,
                // the selection lasts across recompositions while in the Loaded branch. With no
                // seasons it starts as an empty string.
                var selectedSeason by remember { mutableStateOf(seasons.firstOrNull() ?: "") }
                // A selection that matches no key, such as the empty string when there are no
                // seasons, gives an empty list instead of failing.
                val episodes = state.episodesBySeason[selectedSeason] ?: emptyList()
                Column(Modifier.fillMaxSize()) {
                    // The tabs scroll sideways so any number of seasons fits on one row.
                    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(12.dp)) {
                        seasons.forEach { s ->
                            val selected = s == selectedSeason
                            // Being selected only changes the label colour to the accent. Tapping
                            // a tab sets selectedSeason, which recomposes the list with that
                            // season's episodes.
                            Text(
                                stringResource(R.string.series_season_prefix, s),
                                modifier = Modifier
                                    .tvFocusable(shape = RoundedCornerShape(6.dp), onClick = { selectedSeason = s })
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                color = if (selected) NoirAccent else MaterialTheme.colorScheme.onBackground
                            )
                        }
                    }
                    LazyColumn(Modifier.fillMaxSize()) {
                        // The row label joins number and title, such as "3. Pilot". A null part
                        // becomes empty, so a missing number gives ". Pilot".
                        items(episodes) { ep ->
                            val title = "${ep.episodeNum ?: ""}. ${ep.title ?: ""}"
                            // A click passes the selected season and its full episode list along
                            // with the episode that was clicked.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .tvFocusable(onClick = { onEpisodeClick(selectedSeason, episodes, ep) })
                                    .padding(horizontal = 20.dp, vertical = 14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // With weight(1f) the title takes the free width, which pushes the
                                // star to the row's end.
                                Text(title, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground)
                                val epId = ep.id
                                // Credentials are read during composition. The star is left out
                                // unless both the id and a session exist, because the saved
                                // entry's url is built from both.
                                val session = Session.credentials
                                if (epId != null && session != null) {
                                    FavoriteStar(
                                        SavedEntry(ContentType.SERIES, epId, title, url = session.seriesEpisodeUrl(epId, ep.containerExtension))
                                    )
                                }
                            }
                            // A divider follows every episode row, including the last.
                            Divider(color = MaterialTheme.colorScheme.surfaceVariant)
                        }
                    }
                }
            }
        }
    }
}
