package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of player_api.php without an action; a missing user_info is an unexpected response.
 */
@Serializable
data class AuthResponse(
    @SerialName("user_info") val userInfo: UserInfo? = null,
)
