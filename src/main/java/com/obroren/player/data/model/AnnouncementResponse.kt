/*
 * Serializable response pairing an optional latest version code with announcement content.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementResponse(
    val latestVersionCode: Int? = null,
    val announcement: AnnouncementContent? = null
)
