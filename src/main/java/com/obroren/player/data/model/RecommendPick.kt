/*
 * Serializable recommendation pick; each field is nullable and decodes to null when missing.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendPick(
    val contentType: String? = null,
    val id: String? = null,
    val reason: String? = null,
)
