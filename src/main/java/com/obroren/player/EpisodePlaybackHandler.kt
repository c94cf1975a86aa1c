/*
 * Turns a series' episode list into a playback queue and opens the player on the selected episode.
 * Episodes without an id are left out. Each remaining episode gets a title such as "3. Pilot" and
 * a URL built from the session credentials. The queue, its start index and the SERIES content type
 * are written to the shared PlaybackSession before navigating to the player route.
 */
package com.obroren.player

import androidx.navigation.NavHostController

import com.obroren.player.data.ContentType
import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.Session
import com.obroren.player.data.model.Episode

internal class EpisodePlaybackHandler(private val navController: NavHostController) :
    (String, List<Episode>, Episode) -> Unit {

    override fun invoke(
        seriesName: String,
        episodes: List<Episode>,
        selectedEpisode: Episode,
    ) {
        // Without credentials nothing is queued and no navigation happens.
        val credentials = Session.credentials ?: return
        val items = episodes.mapNotNull { episode ->
            val episodeId = episode.id ?: return@mapNotNull null
            PlayableItem(
                id = episodeId,
                title = "${episode.episodeNum ?: ""}. ${episode.title ?: ""}",
                url = credentials.seriesEpisodeUrl(
                    episodeId = episodeId,
                    containerExtension = episode.containerExtension,
                ),
            )
        }
        // The index is taken among the episodes that have an id, as the queue holds; a missing
        // episode (-1) becomes 0.
        val startIndex = episodes.filter { it.id != null }.indexOf(selectedEpisode).coerceAtLeast(0)
        PlaybackSession.contentType = ContentType.SERIES
        PlaybackSession.items = items
        PlaybackSession.startIndex = startIndex
        navController.navigate("player")
    }
}
