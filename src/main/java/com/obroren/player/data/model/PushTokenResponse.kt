/*
 * Serializable response model whose ok flag falls back to false when the field is absent.
 */
package com.obroren.player.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenResponse(val ok: Boolean = false)
