/*
 * Serializable catalog entry; id and name have no defaults, so decoding requires both fields.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendCatalogItem(val id: String, val name: String)
