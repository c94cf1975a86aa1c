/*
 * Shows the live-channel list from a view model's UI state: a centered spinner while loading,
 * centered error text for a missing session or a failed load, and an adaptive grid of channel
 * tiles once streams are loaded. Each tile stacks a TV glyph, the channel's remote icon drawn over
 * it when one is given, a favorite star when both a stream id and session credentials exist, and a
 * name of up to two lines. Clicking a tile passes the whole LiveStream to onChannelClick, so this
 * screen does no navigation or loading itself.
 */
package com.obroren.player.ui.channels

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.LiveTv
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
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.SavedEntry
import com.obroren.player.data.Session
import com.obroren.player.data.model.LiveStream
import com.obroren.player.ui.common.FavoriteStar
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirMist
import com.obroren.player.ui.theme.NoirSurface700

/** Live channels as a poster grid. */
@Composable
fun ChannelsScreen(
    viewModel: ChannelsViewModel,
    onChannelClick: (LiveStream) -> Unit,
) {
    // Copied into a local so each `is` branch below can smart-cast it and reach detail or streams.
    val state = viewModel.uiState
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // In the Error branch, a blank detail such as " " is replaced by the generic
        // unknown-detail string before being put into the failed-channels message.
        when (state) {
            is ChannelsUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is ChannelsUiState.NoSession -> Text(
                text = stringResource(R.string.error_no_session),
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error,
            )
            is ChannelsUiState.Error -> Text(
                text = stringResource(
                    R.string.error_channels_failed,
                    state.detail.ifBlank { stringResource(R.string.error_unknown_detail) },
                ),
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                color = MaterialTheme.colorScheme.error,
            )
            is ChannelsUiState.Loaded ->
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(110.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                ) {
                    // GridCells.Adaptive(110.dp) fits as many columns as allow each at least
                    // 110dp, so a 360dp-wide screen less 24dp of content padding leaves 336dp,
                    // giving three columns of 112dp.
                    items(state.streams) { stream ->
                        val streamId = stream.streamId
                        // Read for every tile as it is composed; when it is null, the tile shows
                        // no favorite star.
                        val creds = Session.credentials
                        // The same shape is used for the focus outline and for clipping the
                        // artwork, so the two outlines match.
                        val shape = RoundedCornerShape(12.dp)
                        Column(
                            modifier = Modifier
                                .padding(6.dp)
                                .tvFocusable(shape = shape) { onChannelClick(stream) },
                        ) {
                            // With aspectRatio 1.4f the height is the width divided by 1.4, so a
                            // 112dp-wide tile gets an artwork area about 80dp tall.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1.4f)
                                    .clip(shape)
                                    .background(NoirSurface700),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Always drawn first, so the glyph stays visible underneath while
                                // the icon loads, and on its own when the icon is null, blank or
                                // fails.
                                Icon(
                                    imageVector = Icons.Filled.LiveTv,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize().padding(24.dp),
                                    tint = NoirMist,
                                )
                                // Channel icon on top (falls back to the TV glyph if it
                                // fails to load).
                                val icon = stream.streamIcon
                                if (!icon.isNullOrBlank()) {
                                    // Keyed on the icon URL, so the failure flag starts again as
                                    // false whenever the URL changes rather than carrying over
                                    // from an earlier one.
                                    var iconFailed by remember(icon) { mutableStateOf(false) }
                                    if (!iconFailed) {
                                        // On a load error the flag flips to true, and the next
                                        // recomposition drops this image, leaving only the glyph;
                                        // the same URL is not tried again while it stays
                                        // remembered.
                                        AsyncImage(
                                            model = icon,
                                            contentDescription = stream.name,
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(12.dp),
                                            onError = { iconFailed = true },
                                        )
                                    }
                                }
                                // The star needs both values because the saved entry's playback
                                // URL is built from creds.liveStreamUrl(streamId).
                                if (streamId != null && creds != null) {
                                    // Aligned to the top-end corner over the artwork; a null
                                    // channel name becomes an empty title in the saved entry.
                                    FavoriteStar(
                                        entry = SavedEntry(
                                            contentType = ContentType.LIVE,
                                            id = streamId,
                                            title = stream.name.orEmpty(),
                                            iconUrl = stream.streamIcon,
                                            url = creds.liveStreamUrl(streamId),
                                        ),
                                        modifier = Modifier.align(Alignment.TopEnd),
                                    )
                                }
                            }
                            // The name is cut to two lines with an ellipsis; a null name shows as
                            // empty text that still keeps its top padding.
                            Text(
                                text = stream.name.orEmpty(),
                                modifier = Modifier.padding(top = 6.dp),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 13.sp,
                                lineHeight = 16.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
        }
    }
}
