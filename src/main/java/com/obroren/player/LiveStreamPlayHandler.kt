package com.obroren.player

import androidx.navigation.NavHostController
import com.obroren.player.data.ContentType
import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.Session
import com.obroren.player.data.model.LiveStream
import com.obroren.player.ui.channels.ChannelsUiState
import com.obroren.player.ui.channels.ChannelsViewModel

internal class LiveStreamPlayHandler(
    private val channelsViewModel: ChannelsViewModel,
    private val navController: NavHostController,
) : (LiveStream) -> Unit {
    override fun invoke(channel: LiveStream) {
        // With no saved credentials no stream URL can be built, so the tap is ignored.
        val creds = Session.credentials ?: return
        // Before the list has loaded, the queue falls back to only the tapped channel.
        val loaded = channelsViewModel.uiState as? ChannelsUiState.Loaded
        // Queue the whole loaded list so the player can switch between channels.
        val streams = loaded?.streams ?: listOf(channel)
        // Streams without an id are dropped, so this list can be shorter than streams.
        val playable = streams.mapNotNull { stream ->
            stream.streamId?.let {
                PlayableItem(it, stream.name ?: "", creds.liveStreamUrl(it))
            }
        }
        // The index is taken among the streams that have an id, as the queue holds. A channel that
        // is not found gives -1, which is clamped to 0.
        val startIndex = streams.filter { it.streamId != null }.indexOf(channel).coerceAtLeast(0)
        // The playback session is filled in before navigating, because the player reads it when it
        // opens.
        PlaybackSession.contentType = ContentType.LIVE
        PlaybackSession.items = playable
        PlaybackSession.startIndex = startIndex
        navController.navigate("player")
    }
}
