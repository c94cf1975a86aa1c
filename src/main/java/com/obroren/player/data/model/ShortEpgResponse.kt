/*
 * Wraps the guide entries of a short EPG answer; an absent list means none.
 */
package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShortEpgResponse(
    @SerialName("epg_listings") val epgListings: List<EpgListing>? = null,
)
