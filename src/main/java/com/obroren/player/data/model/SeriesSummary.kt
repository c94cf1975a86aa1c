/*
 * One entry of the series catalog; category_id links it to a Category, and any missing field stays
 * null.
 */
package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SeriesSummary(
    @SerialName("series_id") val seriesId: String? = null,
    val name: String? = null,
    val cover: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
)
