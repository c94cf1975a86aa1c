package com.obroren.player.data.model

import kotlinx.serialization.Serializable

/**
 * Episodes keyed by season number, as get_series_info sends them.
 */
@Serializable
data class SeriesInfo(
    val episodes: Map<String, List<Episode>>? = null,
)
