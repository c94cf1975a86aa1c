/*
 * One episode inside a season's list; every field is optional, and episode_num stays text as the
 * server sends it.
 */
package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Episode(
    val id: String? = null,
    @SerialName("episode_num") val episodeNum: String? = null,
    val title: String? = null,
    @SerialName("container_extension") val containerExtension: String? = null,
)
