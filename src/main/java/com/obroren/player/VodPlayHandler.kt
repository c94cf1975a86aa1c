package com.obroren.player

import android.net.Uri
import androidx.navigation.NavHostController
import com.obroren.player.data.ContentType
import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.Session
import com.obroren.player.data.model.VodStream
import com.obroren.player.ui.vod.VodUiState
import com.obroren.player.ui.vod.VodViewModel

internal class VodPlayHandler(
    private val vodViewModel: VodViewModel,
    private val navController: NavHostController,
) : (VodStream) -> Unit {
    override fun invoke(movie: VodStream) {
        // With no saved credentials nothing is queued and no navigation happens.
        val creds = Session.credentials ?: return
        val loaded = vodViewModel.uiState as? VodUiState.Loaded
        // Queue the whole loaded list so playback can continue with the other movies.
        val movies = loaded?.movies ?: listOf(movie)
        // Movies without an id are skipped, and the container extension goes into each URL.
        val playable = movies.mapNotNull { stream ->
            stream.streamId?.let {
                PlayableItem(it, stream.name ?: "", creds.vodStreamUrl(it, stream.containerExtension))
            }
        }
        // The index is taken among the movies that have an id, as the queue holds. A movie that is
        // not found gives -1, which is clamped to 0.
        val startIndex = movies.filter { it.streamId != null }.indexOf(movie).coerceAtLeast(0)
        PlaybackSession.contentType = ContentType.VOD
        PlaybackSession.items = playable
        PlaybackSession.startIndex = startIndex
        // The queue is already stored by this point, but a movie with no id never opens its detail
        // screen.
        val id = movie.streamId ?: return
        // The id is encoded so that characters such as "/" cannot split the route.
        navController.navigate("moviedetail/" + Uri.encode(id))
    }
}
