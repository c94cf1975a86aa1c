/*
 * The movie_data part of a get_vod_info answer, holding only its name.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VodMovieData(
    val name: String? = null,
)
