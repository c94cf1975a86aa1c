/*
 * Renders a recommendation screen from a view model. A header row sends query edits and submits
 * back to the view model, and the area below switches on the view model's current UI state to show
 * a message, a spinner or a scrolling list of results. Each error kind maps to its own string
 * resource. Each result row takes its movie or series data from the item, draws a content-type
 * icon under an optional poster, and sends a click to the matching movie or series callback.
 */
package com.obroren.player.ui.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import coil.compose.AsyncImage
import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.VodStream
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirMist
import com.obroren.player.ui.theme.NoirSurface700

/**
 * Recommendation screen: a query field at the top with the result rows below.
 */
@Composable
fun RecommendScreen(
    viewModel: RecommendViewModel,
    onMovieClick: (VodStream) -> Unit,
    onSeriesClick: (SeriesSummary) -> Unit
) {
    // The header is placed first, so the state area below it gets the rest of the screen.
    Column(modifier = Modifier.fillMaxSize()) {
        RecommendHeader(
            query = viewModel.query,
            onQueryChange = viewModel::onQueryChange,
            onSubmit = viewModel::submit
        )
        // The Box gives the branches a BoxScope, so messages and the spinner can centre
        // themselves. TopStart only affects the results list, which fills the box anyway.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            when (val state = viewModel.uiState) {
                is RecommendUiState.Idle -> CenteredMessage(stringResource(R.string.recommend_idle))
                is RecommendUiState.Loading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
                is RecommendUiState.NoSession -> CenteredMessage(
                    stringResource(R.string.error_no_session),
                    color = MaterialTheme.colorScheme.error
                )
                is RecommendUiState.Empty -> CenteredMessage(stringResource(R.string.recommend_empty))
                is RecommendUiState.Error -> {
                    // This when is used as a value and has no else branch, so a new error kind
                    // will not compile until it gets a string here.
                    val messageRes = when (state.kind) {
                        RecommendErrorKind.RATE_LIMITED -> R.string.recommend_error_rate_limited
                        RecommendErrorKind.NETWORK -> R.string.recommend_error_network
                        RecommendErrorKind.GENERIC -> R.string.recommend_error_generic
                    }
                    CenteredMessage(
                        stringResource(messageRes),
                        color = MaterialTheme.colorScheme.error
                    )
                }
                is RecommendUiState.Loaded -> RecommendResults(
                    items = state.results,
                    onMovieClick = onMovieClick,
                    onSeriesClick = onSeriesClick
                )
            }
        }
    }
}

@Composable
private fun RecommendHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // Tracks the search button's focus so it can draw a border while focused.
    val source = remember { MutableInteractionSource() }
    // The same interaction source is passed to the Button below, so only the button's focus, not
    // the text field's, turns the border on and off.
    val isFocused by source.collectIsFocusedAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the field take whatever width the button leaves. The Search IME action
        // calls the same onSubmit as the button, so the keyboard and the button submit in the same
        // way.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f),
            label = { Text(stringResource(R.string.recommend_input_label)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
            singleLine = true
        )
        Button(
            onClick = onSubmit,
            modifier = Modifier
                .padding(start = 8.dp)
                .then(
                    if (isFocused) {
                        // RoundedCornerShape(50) means 50 percent corners, which gives a
                        // pill-shaped outline drawn around the button while it has focus.
                        Modifier.border(
                            width = 2.dp,
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(50)
                        )
                    } else Modifier
                ),
            interactionSource = source
        ) {
            Text(stringResource(R.string.recommend_button))
        }
    }
}

/**
 * This is an extension on BoxScope so that align(Center) is available, which means it can only be
 * called inside a Box. Callers pass colorScheme.error for failure states and otherwise get
 * onSurfaceVariant.
 */
@Composable
private fun BoxScope.CenteredMessage(
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant
) {
    Text(
        text = text,
        modifier = Modifier
            .align(Alignment.Center)
            .padding(24.dp),
        color = color
    )
}

@Composable
private fun RecommendResults(
    items: List<RecommendResultItem>,
    onMovieClick: (VodStream) -> Unit,
    onSeriesClick: (SeriesSummary) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The click handler tries both callbacks in turn. An item with only a movie fires
        // onMovieClick, one with only a series fires onSeriesClick, and one with neither does
        // nothing.
        items(items) { item ->
            RecommendResultRow(
                item = item,
                onClick = {
                    item.movie?.let(onMovieClick)
                    item.series?.let(onSeriesClick)
                }
            )
        }
    }
}

@Composable
private fun RecommendResultRow(item: RecommendResultItem, onClick: () -> Unit) {
    // The title falls back from the movie name to the series name and then to an empty string. For
    // example, a series-only item gets the series name.
    val title = item.movie?.name ?: item.series?.name ?: ""
    val imageUrl = item.movie?.streamIcon ?: item.series?.cover
    // The icon depends on contentType rather than on which object is set. Every type other than
    // SERIES shows the movie icon.
    val leadingIcon = if (item.contentType == ContentType.SERIES) {
        Icons.Filled.Theaters
    } else {
        Icons.Filled.Movie
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(onClick = { onClick() })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // This is a fixed 64 by 96 dp poster slot with a tinted background, so rows stay aligned
        // whether or not an image appears.
        Box(
            modifier = Modifier
                .size(width = 64.dp, height = 96.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(NoirSurface700),
            contentAlignment = Alignment.Center
        ) {
            // Content-type icon behind the poster; stays visible when there is no image
            // or the image fails to load.
            Icon(
                imageVector = leadingIcon,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                tint = NoirMist
            )
            // A null or blank URL skips the image request entirely and leaves only the icon.
            if (!imageUrl.isNullOrBlank()) {
                // Keying remember on imageUrl resets the failure flag whenever the row's URL
                // changes, so a new URL gets a fresh attempt. After onError sets the flag, the
                // AsyncImage is removed and the icon underneath shows.
                var imageFailed by remember(imageUrl) { mutableStateOf(false) }
                if (!imageFailed) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = title,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp)),
                        onError = { imageFailed = true }
                    )
                }
            }
        }
        // The weight gives the text column the width left after the poster and the 12 dp spacing,
        // so long titles wrap and then ellipsize at two lines.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // A blank reason is skipped, so title-only rows do not get an empty 4 dp gap below the
            // title.
            if (item.reason.isNotBlank()) {
                Text(
                    text = item.reason,
                    modifier = Modifier.padding(top = 4.dp),
                    color = NoirMist,
                    fontSize = 13.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
