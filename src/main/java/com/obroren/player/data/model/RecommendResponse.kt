/*
 * Kotlinx-serializable model whose picks list defaults to empty when the field is absent on
 * decode.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendResponse(
    val picks: List<RecommendPick> = emptyList(),
)
