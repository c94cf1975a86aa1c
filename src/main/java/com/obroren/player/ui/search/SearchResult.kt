/*
 * One search hit: content kind, id, title, optional icon and playback URL.
 */
package com.obroren.player.ui.search

import com.obroren.player.data.ContentType

data class SearchResult(
    val contentType: ContentType,
    val id: String,
    val title: String,
    val iconUrl: String?,
    val url: String?,
)
