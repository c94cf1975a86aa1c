/*
 * Kotlinx-serializable model holding a language, a query, and separate movie and series catalog
 * lists.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendRequest(
    val lang: String,
    val query: String,
    val movies: List<RecommendCatalogItem>,
    val series: List<RecommendCatalogItem>,
)
