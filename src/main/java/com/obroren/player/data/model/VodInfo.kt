package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A movie's details. The display functions give null for a missing or blank value, so the detail
 * screen leaves that line out.
 */
@Serializable
data class VodInfo(
    val name: String? = null,
    val genre: String? = null,
    val director: String? = null,
    @SerialName("movie_image") val movieImage: String? = null,
    val releasedate: String? = null,
    val rating: String? = null,
    val cast: String? = null,
    val plot: String? = null,
) {
    fun displayPoster(): String? = movieImage?.ifBlank { null }

    /** The year of the release date, such as "2019" from "2019-05-01". */
    fun displayYear(): String? = releasedate?.take(4)?.takeIf { year -> year.length == 4 && year.all { it.isDigit() } }

    fun displayRating(): String? = rating?.ifBlank { null }

    fun displayCast(): String? = cast?.ifBlank { null }

    fun displayPlot(): String? = plot?.ifBlank { null }
}
