package com.obroren.player

import androidx.navigation.NavHostController

import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.SavedEntry

import kotlin.collections.listOf

/**
 * Builds a one-item playback queue from a saved entry and opens the player at it.
 */
private fun NavHostController.playSavedEntry(entry: SavedEntry) {
    PlaybackSession.contentType = entry.contentType
    PlaybackSession.items = listOf(
        PlayableItem(
            streamId = entry.id,
            title = entry.title,
            streamUrl = entry.url,
        )
    )
    // The queue holds exactly one item, so zero is the only valid start index.
    PlaybackSession.startIndex = 0
    navigate("player")
}
