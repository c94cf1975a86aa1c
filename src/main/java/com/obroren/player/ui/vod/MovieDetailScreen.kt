/*
 * Renders a movie detail page from the view model's current UI state, showing a spinner, one of
 * two error messages, or a scrollable page with poster, metadata and a play button. The composable
 * branches on the state's variants and forwards back and play taps to the caller's callbacks
 * instead of handling them itself. In the loaded state both info and movieData may be null, so
 * each field either falls back to another value or is left out.
 */
package com.obroren.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obroren.player.R
import com.obroren.player.ui.theme.NoirMist

/**
 * Movie detail: poster, metadata, synopsis, and a Play button wired to [onPlayClick].
 */
@Composable
fun MovieDetailScreen(
    viewModel: MovieDetailViewModel,
    onPlayClick: () -> Unit,
    onBack: () -> Unit
) {
    // Reading the state once into a local val lets the when branches smart-cast it, so
    // uiState.detail and uiState.info can be accessed without casts.
    val uiState = viewModel.uiState

    // The outer Box aligns content to the top-left by default; the loading and error branches
    // override this with align(Center).
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (uiState) {
            is MovieDetailUiState.Loading -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            is MovieDetailUiState.NoSession -> {
                Text(
                    text = stringResource(R.string.error_no_session),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.error
                )
            }
            is MovieDetailUiState.Error -> {
                // A blank detail is replaced by the generic unknown-detail string before it is put
                // into the failure message, so the message never has an empty gap.
                Text(
                    text = stringResource(
                        R.string.error_movie_info_failed,
                        uiState.detail.ifBlank { stringResource(R.string.error_unknown_detail) }
                    ),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.error
                )
            }
            is MovieDetailUiState.Loaded -> {
                val info = uiState.info
                val movieData = uiState.movieData
                // The title prefers info.name, then movieData.name, then an empty string; for
                // example, with info null and movieData.name "Heat" the title is "Heat". The same
                // value is used as the poster's content description.
                val title = info?.name ?: movieData?.name ?: ""

                // The whole page, poster included, scrolls vertically so a long plot stays
                // reachable; the back button scrolls away with the poster.
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    Box {
                        // The model is null when info is null; the black background still fills
                        // the fixed 16:9 area, so the layout below does not shift.
                        AsyncImage(
                            model = info?.displayPoster(),
                            contentDescription = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f)
                                .background(Color.Black)
                        )
                        // Declared after the image, the back button is drawn on top of the poster;
                        // the half-transparent black circle keeps it visible over light images.
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(8.dp)
                                .background(Color.Black.copy(alpha = 0.5f), shape = CircleShape),
                            content = MovieDetailBackIcon
                        )
                    }

                    Column(modifier = Modifier.padding(20.dp)) {
                        Text(
                            title,
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onBackground
                        )

                        // Meta line: year • genre • rating
                        val meta = listOfNotNull(
                            info?.displayYear(),
                            info?.genre?.takeIf { it.isNotBlank() },
                            info?.displayRating()
                        )
                        // listOfNotNull drops missing parts and a blank genre counts as missing,
                        // so year "2010", blank genre and rating "7.5" give "2010   •   7.5". The
                        // line is skipped when all three parts are missing.
                        if (meta.isNotEmpty()) {
                            Text(
                                meta.joinToString("   •   "),
                                modifier = Modifier.padding(top = 6.dp),
                                color = NoirMist
                            )
                        }

                        // The director line appears only for a non-blank value, with the localized
                        // label and ": " in front.
                        info?.director?.takeIf { it.isNotBlank() }?.let {
                            Text(
                                text = stringResource(R.string.movie_director) + ": " + it,
                                modifier = Modifier.padding(top = 16.dp),
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        }
                        // Cast and plot appear only when their display helpers return non-null.
                        info?.displayCast()?.let {
                            Text(
                                text = stringResource(R.string.movie_cast) + ": " + it,
                                modifier = Modifier.padding(top = 8.dp),
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        }
                        info?.displayPlot()?.let {
                            Text(
                                it,
                                modifier = Modifier.padding(top = 16.dp),
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        }

                        // The Play button appears in every loaded state, even when info is null,
                        // and calls onPlayClick with no arguments, so the caller decides what to
                        // play.
                        Button(
                            onClick = onPlayClick,
                            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                            content = MovieDetailPlayButtonContent
                        )
                    }
                }
            }
        }
    }
}
