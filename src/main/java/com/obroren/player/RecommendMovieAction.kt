/*
 * Handles a movie click on the recommendations screen. It fills the shared PlaybackSession with a
 * one-item VOD playlist that starts at index 0, then opens the movie detail route for that stream.
 */
package com.obroren.player

import android.net.Uri

import androidx.navigation.NavHostController

import com.obroren.player.data.ContentType
import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.Session
import com.obroren.player.data.model.VodStream

class RecommendMovieAction(private val navController: NavHostController) : (VodStream) -> Unit {
    override fun invoke(movie: VodStream) {
        // With no stored credentials or no stream id, no stream URL can be built, so the click
        // does nothing.
        val creds = Session.credentials ?: return
        val streamId = movie.streamId ?: return
        PlaybackSession.contentType = ContentType.VOD
        PlaybackSession.items = listOf(
            PlayableItem(streamId, movie.name.orEmpty(), creds.vodStreamUrl(streamId, movie.containerExtension))
        )
        PlaybackSession.startIndex = 0
        navController.navigate("moviedetail/" + Uri.encode(streamId))
    }
}
