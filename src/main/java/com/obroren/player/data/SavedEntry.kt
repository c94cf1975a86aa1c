/*
 * Serializable record of one saved item, stamped with the current time unless savedAt is given.
 */
package com.obroren.player.data

import kotlinx.serialization.Serializable

@Serializable
data class SavedEntry(
    val contentType: ContentType,
    val id: String,
    val title: String,
    val iconUrl: String? = null,
    val url: String,
    val savedAt: Long = System.currentTimeMillis()
)
