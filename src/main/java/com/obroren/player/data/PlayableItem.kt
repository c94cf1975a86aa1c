package com.obroren.player.data

/**
 * One entry of the player's queue: the stream's id, the title shown and the full stream URL.
 */
data class PlayableItem(
    val id: String,
    val title: String,
    val url: String,
)
