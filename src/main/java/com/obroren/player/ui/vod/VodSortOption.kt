/*
 * Enumerates five sort choices for VOD items, with DEFAULT declared first.
 */
package com.obroren.player.ui.vod

enum class VodSortOption {
    DEFAULT, NAME, YEAR, RATING, RECENTLY_ADDED
}
