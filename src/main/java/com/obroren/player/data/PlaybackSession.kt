package com.obroren.player.data

/**
 * Process-wide hand-over to the player: the handlers fill it before navigating to "player", and
 * the player screen reads it when it opens.
 */
object PlaybackSession {
    var contentType: ContentType = ContentType.LIVE
    var items: List<PlayableItem> = emptyList()
    var startIndex: Int = 0
}
