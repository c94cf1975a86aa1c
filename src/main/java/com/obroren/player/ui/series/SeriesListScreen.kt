/*
 * Shows the series catalogue as one of several states read from the view model: a centred spinner
 * while loading, a centred error message when there is no session or the fetch failed, and a
 * poster grid once loaded. Each grid cell is a focusable column whose click passes that
 * SeriesSummary to onSeriesClick. In each poster box a placeholder icon is drawn first, and the
 * cover image, when there is one and it has not failed, is drawn over it.
 */
package com.obroren.player.ui.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Theaters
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obroren.player.R
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirMist
import com.obroren.player.ui.theme.NoirSurface700

/**
 * Grade de séries.
 */
@Composable
fun SeriesListScreen(
    viewModel: SeriesListViewModel,
    onSeriesClick: (SeriesSummary) -> Unit,
) {
    // Holding the state in a local val lets the when below smart-cast it, so ui.detail and
    // ui.series can be read directly.
    val ui = viewModel.uiState

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (ui) {
            SeriesListUiState.Loading -> {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
            SeriesListUiState.NoSession -> {
                Text(
                    stringResource(R.string.error_no_session),
                    Modifier.align(Alignment.Center).padding(24.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            is SeriesListUiState.Error -> {
                // A blank or whitespace-only detail is replaced by a generic localized text, so
                // the formatted message never has an empty gap.
                val errDetail = ui.detail.ifBlank { stringResource(R.string.error_unknown_detail) }
                Text(
                    stringResource(R.string.error_series_failed, errDetail),
                    Modifier.align(Alignment.Center).padding(24.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            is SeriesListUiState.Loaded -> {
                // Adaptive columns fit as many columns as possible, each at least 110dp wide; e.g.
                // 360dp of width minus 24dp of content padding leaves 336dp, which gives three
                // columns of 112dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 110.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                ) {
                    items(ui.series) { item ->
                        val shape = RoundedCornerShape(12.dp)
                        // The padding comes before tvFocusable, so the 6dp gap lies outside the
                        // area that modifier and its click handler cover.
                        Column(
                            Modifier
                                .padding(6.dp)
                                .tvFocusable(shape) { onSeriesClick(item) },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The poster's height comes from its width at 2:3; e.g. a 112dp cell
                            // minus 12dp of padding gives a poster 100dp wide and 150dp tall.
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(2f / 3f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(NoirSurface700),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Drawn first so it lies beneath the cover image, and it stays
                                // visible while the image loads or after it fails.
                                Icon(
                                    Icons.Filled.Theaters,
                                    null,
                                    Modifier
                                        .fillMaxSize()
                                        .padding(32.dp),
                                    tint = NoirMist,
                                )
                                val cover = item.cover
                                // A null, empty or blank cover skips the image entirely, which
                                // leaves only the icon.
                                if (!cover.isNullOrBlank()) {
                                    // Keying remember on cover resets the failure flag whenever
                                    // this cell's cover string changes.
                                    var loadFailed by remember(cover) { mutableStateOf(false) }
                                    // Once onError sets the flag, the image leaves the composition
                                    // and is not requested again for this cover.
                                    if (!loadFailed) {
                                        AsyncImage(
                                            model = cover,
                                            contentDescription = item.name,
                                            modifier = Modifier.fillMaxSize(),
                                            onError = { loadFailed = true },
                                        )
                                    }
                                }
                            }
                            // A null name shows as empty text, and long names are cut to two lines
                            // with an ellipsis.
                            Text(
                                item.name.orEmpty(),
                                Modifier.padding(top = 4.dp),
                                color = MaterialTheme.colorScheme.onBackground,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}
