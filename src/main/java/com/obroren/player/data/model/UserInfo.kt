package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * auth is 1 for a valid login; exp_date is a Unix time in seconds.
 */
@Serializable
data class UserInfo(
    val auth: Int? = null,
    val status: String? = null,
    @SerialName("exp_date") val expDate: String? = null,
)
