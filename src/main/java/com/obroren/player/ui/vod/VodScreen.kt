/*
 * Renders the movie catalogue from the view model's current UI state. It shows a centered spinner,
 * an error message, or, once loaded, a scrolling row of sort choices above an adaptive poster
 * grid. Tapping a sort label calls changeSortOption, and tapping a poster hands that movie to
 * onMovieClick. Each poster layers a placeholder icon and an optional remote image. When both a
 * stream id and session credentials exist, it also adds a favorite star whose saved entry carries
 * the playback URL built from those credentials.
 */
package com.obroren.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.SavedEntry
import com.obroren.player.data.Session
import com.obroren.player.data.model.VodStream
import com.obroren.player.ui.common.FavoriteStar
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirAccent
import com.obroren.player.ui.theme.NoirMist
import com.obroren.player.ui.theme.NoirSurface700

@Composable
fun VodScreen(viewModel: VodViewModel, onMovieClick: (VodStream) -> Unit) {
    // Copying uiState into a local value lets the `is` branches smart-cast it, so state.detail and
    // state.movies can be read inside them.
    val state = viewModel.uiState
    Box(modifier = Modifier.fillMaxSize()) {
        // In the error branch, a blank detail is replaced by the generic unknown-detail string
        // before it is formatted into the movies-failed message.
        when (state) {
            is VodUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is VodUiState.NoSession -> Text(
                stringResource(R.string.error_no_session),
                Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error,
            )
            is VodUiState.Error -> Text(
                stringResource(R.string.error_movies_failed, state.detail.ifBlank { stringResource(R.string.error_unknown_detail) }),
                Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error,
            )
            is VodUiState.Loaded -> Column(Modifier.fillMaxSize()) {
                // Sort option row
                Row(
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                ) {
                    // Every sort option is rendered in enum declaration order, and the row scrolls
                    // horizontally so that labels past the screen edge stay reachable.
                    VodSortOption.entries.forEach { option ->
                        val selected = option == viewModel.sortOption
                        // Used as an expression, this `when` must cover every enum entry, so
                        // adding a VodSortOption entry fails compilation until it gets a label
                        // here.
                        val label = when (option) {
                            VodSortOption.DEFAULT -> R.string.vod_sort_default
                            VodSortOption.NAME -> R.string.vod_sort_name
                            VodSortOption.YEAR -> R.string.vod_sort_year
                            VodSortOption.RATING -> R.string.vod_sort_rating
                            VodSortOption.RECENTLY_ADDED -> R.string.vod_recently_added
                        }
                        // Only the option equal to viewModel.sortOption is drawn in the accent
                        // colour and bold; clicking any label passes that option to
                        // changeSortOption.
                        Text(
                            stringResource(label),
                            Modifier
                                .tvFocusable(RoundedCornerShape(6.dp), onClick = { viewModel.changeSortOption(option) })
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = if (selected) NoirAccent else MaterialTheme.colorScheme.onBackground,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
                // Adaptive cells fit as many columns as the width allows, each at least 110dp
                // wide. For example, a 360dp-wide screen minus 24dp of content padding leaves
                // 336dp, which gives floor(336 / 110) = 3 columns of 112dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(110.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                ) {
                // Items are addressed by index with no key, so any remembered state inside a cell
                // belongs to the position, not to a particular movie.
                items(state.movies.size, contentType = { null }) { i ->
                    val m = state.movies[i]
                    Column(
                        Modifier
                            .padding(6.dp)
                            .tvFocusable(RoundedCornerShape(12.dp), onClick = { onMovieClick(m) }),
                    ) {
                        // Poster box with a 2:3 aspect ratio. Its children are stacked in order,
                        // so the image covers the placeholder and the star sits on top of both.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(2f / 3f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(NoirSurface700),
                        ) {
                            // The placeholder is always drawn, so it shows while the image loads
                            // and after the image fails.
                            Icon(
                                Icons.Filled.Movie,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(32.dp),
                                tint = NoirMist,
                            )
                            val icon = m.streamIcon
                            if (!icon.isNullOrBlank()) {
                                // Keyed on the icon URL, so a cell that is reused for a different
                                // URL starts again with failed = false instead of inheriting the
                                // previous failure.
                                var failed by remember(icon) { mutableStateOf(false) }
                                if (!failed) {
                                    // On a load error, onError flips the flag, which removes the
                                    // AsyncImage and leaves the placeholder icon visible.
                                    AsyncImage(
                                        model = icon,
                                        contentDescription = m.name,
                                        modifier = Modifier.fillMaxSize(),
                                        onError = { failed = true },
                                    )
                                }
                            }
                            val id = m.streamId
                            // Credentials are read once into a local value so that the null check
                            // smart-casts creds for the vodStreamUrl call.
                            val creds = Session.credentials
                            if (id != null && creds != null) {
                                // A missing movie name becomes an empty title in the saved entry.
                                val title = m.name.orEmpty()
                                FavoriteStar(
                                    SavedEntry(ContentType.VOD, id, title, m.streamIcon,
                                        creds.vodStreamUrl(id, m.containerExtension)),
                                    Modifier.align(Alignment.TopEnd),
                                )
                            }
                        }
                        // The title is limited to two lines and ends with an ellipsis when it
                        // overflows; a null name shows as empty text.
                        Text(
                            m.name.orEmpty(),
                            Modifier.padding(top = 4.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            }
        }
    }
}
