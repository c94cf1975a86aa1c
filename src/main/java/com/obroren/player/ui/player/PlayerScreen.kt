/*
 * Plays a list of media items taken from PlaybackSession, on either a local ExoPlayer or a Cast
 * player, with an overlay and two dialogs. The current index and the casting flag drive one
 * LaunchedEffect. It loads the selected item into whichever player is active, records it as
 * recently watched and, for live content, fetches up to two EPG listings. A PlayerView shows the
 * active player, and its controller visibility shows or hides the overlay buttons together with
 * the built-in controls. The info and list dialogs read the same index, quality and EPG state the
 * effect writes.
 */
package com.obroren.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.media3.cast.CastPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.NetworkModule
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.RecentlyWatchedStore
import com.obroren.player.data.SavedEntry
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import com.obroren.player.data.model.EpgListing
import com.obroren.player.ui.theme.NoirAccent
import com.obroren.player.ui.theme.NoirSurface800

/**
 * Full-screen player. onBack is passed straight to the overlay's back button and is not called
 * anywhere else.
 */
@Composable
fun PlayerScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val items = PlaybackSession.items
    val isLive = PlaybackSession.contentType == ContentType.LIVE
    val credentials = Session.credentials

    // The index holder itself is kept, not just its delegate, so the list dialog content can be
    // given the same state object the effect is keyed on.
    val currentIndexState = remember { mutableIntStateOf(PlaybackSession.startIndex) }
    var currentIndex by currentIndexState
    var nowNext by remember { mutableStateOf(emptyList<EpgListing>()) }
    var videoQuality by remember { mutableStateOf<String?>(null) }
    // Like the index, both dialog flags keep their holders so helper objects receive the
    // MutableState rather than a copied Boolean.
    val showListDialogState = remember { mutableStateOf(false) }
    var showListDialog by showListDialogState
    val showInfoDialogState = remember { mutableStateOf(false) }
    var showInfoDialog by showInfoDialogState
    var controlsVisible by remember { mutableStateOf(true) }
    val recentlyWatchedStore = remember { RecentlyWatchedStore(context) }

    // Built once per composition lifetime. Media is fetched through NetworkModule's OkHttp client,
    // so that client's settings apply to stream requests.
    val player = remember {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(OkHttpDataSource.Factory(NetworkModule.okHttpClient))
            )
            .build()
            .also { exo ->
                exo.addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        // Zero sizes are ignored, so a report without video keeps the last
                        // resolution. A 1920 by 1080 report becomes "1920x1080".
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            videoQuality = "${videoSize.width}x${videoSize.height}"
                        }
                    }
                })
            }
    }

    val castContext = remember {
        // getSharedInstance can throw when Cast is unavailable on the device. A null context means
        // no route button is shown and no Cast player is created.
        try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            null
        }
    }

    // Keyed on castContext, so the Cast player is only created when a context was obtained.
    val castPlayer = remember(castContext) {
        castContext?.let { CastPlayer(it) }
    }

    // The casting flag is handed to the session listener as a holder, so changes made outside this
    // composable recompose the screen.
    val isCastingState = remember { mutableStateOf(false) }
    val isCasting by isCastingState

    // Keyed on castPlayer, so the listener is installed again only if a different Cast player is
    // created. Cleanup is delegated to the returned disposable.
    DisposableEffect(castPlayer) {
        castPlayer?.setSessionAvailabilityListener(CastSessionListener(isCastingState))
        CastListenerDisposable(castPlayer)
    }

    // Unit key, so this runs once and the disposable receives both players for when the screen
    // leaves composition.
    DisposableEffect(Unit) {
        PlayerReleaseDisposable(player, castPlayer)
    }

    // Falls back to the local player whenever casting is off or no Cast player exists.
    val activePlayer = if (isCasting && castPlayer != null) castPlayer else player

    // Changing either key cancels the running block and restarts it. Switching item or starting
    // and stopping a cast therefore reloads the item and drops any EPG request still in flight.
    LaunchedEffect(currentIndex, isCasting) {
        // An out-of-range index, for example with an empty list, leaves players, history and EPG
        // untouched.
        val item = items.getOrNull(currentIndex) ?: return@LaunchedEffect
        // Cleared so the previous item's resolution is not shown before the new stream reports its
        // size.
        videoQuality = null

        if (isCasting && castPlayer != null) {
            // The local player is paused so it does not keep playing alongside the Cast device.
            player.pause()
            val castUrl = castableStreamUrl(item.url, PlaybackSession.contentType)
            val mediaItem = MediaItem.Builder()
                .setUri(castUrl)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(item.title)
                        .build()
                )
                .build()
            // The true argument resets the position, so the cast item starts from its default
            // position rather than carrying over playback state.
            castPlayer.setMediaItems(listOf(mediaItem), true)
            castPlayer.prepare()
            castPlayer.play()
        } else {
            // The local player gets the original URL. Only the cast path rewrites live .ts links.
            player.setMediaItem(MediaItem.fromUri(item.url))
            player.prepare()
            player.playWhenReady = true
        }

        // Runs on every restart of the effect, so toggling casting on the same item records it
        // again.
        recentlyWatchedStore.record(
            SavedEntry(
                contentType = PlaybackSession.contentType,
                id = item.id,
                title = item.title,
                url = item.url,
            )
        )

        // Emptied first so the previous channel's listings never appear against a new item. They
        // stay empty for non-live content or without credentials.
        nowNext = emptyList()
        if (isLive && credentials != null) {
            val repository = XtreamRepository()
            // Only the first two listings are kept; the info dialog labels index 0 as now and the
            // other as next.
            nowNext = repository.getShortEpg(credentials, item.id).take(2)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The factory runs once, while update runs on recomposition and rebinds the view whenever
        // activePlayer switches between local and Cast.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = true
                    // Mirrors the built-in controller's visibility into controlsVisible, so the
                    // overlay appears and hides with it.
                    setControllerVisibilityListener(
                        PlayerView.ControllerVisibilityListener { visibility ->
                            controlsVisible = visibility == android.view.View.VISIBLE
                        },
                    )
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.player = activePlayer
            },
        )

        if (controlsVisible) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
            ) {
                Text(
                    text = items.getOrNull(currentIndex)?.title ?: "",
                    color = Color.White,
                )
                if (isCasting) {
                    Text(
                        text = stringResource(R.string.player_casting),
                        color = NoirAccent,
                    )
                }
                // Listings whose decoded title is blank are skipped.
                nowNext.forEach { epg ->
                    val title = epg.decodedTitle()
                    if (title.isNotBlank()) {
                        Text(
                            text = title,
                            color = Color.White.copy(alpha = 0.75f),
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The route button only exists when a Cast context was obtained.
                if (castContext != null) {
                    AndroidView(
                        factory = MediaRouteButtonFactory,
                        modifier = Modifier.size(52.dp),
                    )
                }
                // The list button is hidden for a single item, since there is nothing to switch
                // to.
                if (items.size > 1) {
                    PlayerControlButton(
                        icon = Icons.AutoMirrored.Filled.PlaylistPlay,
                        contentDescription = stringResource(R.string.player_list),
                        onClick = { showListDialog = true },
                    )
                }
                PlayerControlButton(
                    icon = Icons.Filled.Info,
                    contentDescription = stringResource(R.string.player_info),
                    onClick = { showInfoDialog = true },
                )
            }

            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                PlayerControlButton(
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.player_back),
                    onClick = onBack,
                )
                Spacer(Modifier.size(20.dp))
                // Guarded twice: the button is disabled at index 0, and the click also checks the
                // bound.
                PlayerControlButton(
                    icon = Icons.Filled.SkipPrevious,
                    contentDescription = stringResource(R.string.player_previous),
                    onClick = {
                        if (currentIndex > 0) currentIndex -= 1
                    },
                    enabled = currentIndex > 0,
                )
                Spacer(Modifier.size(20.dp))
                // With three items the last index is 2, and 2 < 2 is false, so next is disabled
                // there.
                PlayerControlButton(
                    icon = Icons.Filled.SkipNext,
                    contentDescription = stringResource(R.string.player_next),
                    onClick = {
                        if (currentIndex < items.size - 1) currentIndex += 1
                    },
                    enabled = currentIndex < items.size - 1,
                )
            }
        }
    }

    if (showInfoDialog) {
        AlertDialog(
            onDismissRequest = { showInfoDialog = false },
            confirmButton = {
                TextButton(onClick = CloseInfoDialogAction(showInfoDialogState), content = playerCloseLabel)
            },
            title = { Text(items.getOrNull(currentIndex)?.title ?: "") },
            text = {
                Column {
                    // Shows the unknown label until the player reports a non-zero video size for
                    // the current item.
                    Text("${stringResource(R.string.player_quality)}: ${videoQuality ?: stringResource(R.string.player_quality_unknown)}")
                    if (isLive) {
                        Spacer(Modifier.size(12.dp))
                        // An empty list covers both non-fetched and empty EPG results, which show
                        // the same message.
                        if (nowNext.isEmpty()) {
                            Text(stringResource(R.string.player_no_epg))
                        } else {
                            nowNext.forEachIndexed { index, epg ->
                                val title = epg.decodedTitle()
                                if (title.isNotBlank()) {
                                    // The label depends on list position, not on what is shown. If
                                    // the first listing's title is blank, the second is still
                                    // labelled next.
                                    val label = if (index == 0) stringResource(R.string.player_epg_now) else stringResource(R.string.player_epg_next)
                                    Text("$label: $title", fontWeight = FontWeight.Bold)
                                    val desc = epg.decodedDescription()
                                    if (desc.isNotBlank()) {
                                        Text(desc, style = MaterialTheme.typography.bodySmall)
                                    }
                                    Spacer(Modifier.size(8.dp))
                                }
                            }
                        }
                    }
                }
            },
        )
    }

    if (showListDialog) {
        Dialog(onDismissRequest = { showListDialog = false }) {
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = NoirSurface800,
            ) {
                // Receives the index and dialog holders themselves. The returned composable lambda
                // is invoked immediately inside the Surface.
                PlayerListContent(items, currentIndexState, showListDialogState)()
            }
        }
    }
}

// Live .ts streams are requested as their .m3u8 variant when cast.
private fun castableStreamUrl(url: String, contentType: ContentType): String {
    // Only live URLs ending in .ts are changed: "chan.ts" becomes "chan.m3u8". Other suffixes and
    // all non-live URLs pass through unchanged.
    if (contentType == ContentType.LIVE && url.endsWith(".ts")) {
        return url.removeSuffix(".ts") + ".m3u8"
    }
    return url
}

@Composable
private fun PlayerControlButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // The same interaction source is given to IconButton, so its focus, such as D-pad focus, can
    // be observed here.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // A focused button gets a 2 dp accent ring on top of the half-transparent black circle.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(52.dp)
            .background(Color.Black.copy(alpha = 0.5f), CircleShape)
            .then(
                if (isFocused) Modifier.border(2.dp, NoirAccent, CircleShape) else Modifier,
            ),
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        // Disabled buttons dim their icon to 30 percent alpha, which is the only visual sign of
        // the disabled state.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(28.dp),
            tint = if (enabled) Color.White else Color.White.copy(alpha = 0.3f),
        )
    }
}
