/*
 * Pairs a recommended movie or series with the reason text for showing it.
 */
package com.obroren.player.ui.recommend

import com.obroren.player.data.ContentType
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.VodStream

/**
 * Nothing here ties contentType to which of movie or series is set.
 */
data class RecommendResultItem(
    val contentType: ContentType,
    val movie: VodStream? = null,
    val series: SeriesSummary? = null,
    val reason: String,
)
