/*
 * Serializable announcement text; title and message default to null when absent.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementContent(
    val title: String? = null,
    val message: String? = null
)
