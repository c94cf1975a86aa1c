package com.obroren.player.data.model

import android.util.Base64
import kotlinx.serialization.Serializable

/**
 * One guide entry. The protocol sends title and description base64-encoded.
 */
@Serializable
data class EpgListing(
    val title: String? = null,
    val description: String? = null,
) {
    fun decodedTitle(): String = decode(title)

    fun decodedDescription(): String = decode(description)

    // Text that is not valid base64 is shown as it came.
    private fun decode(value: String?): String {
        if (value.isNullOrBlank()) return ""
        return try {
            String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
        } catch (_: IllegalArgumentException) {
            value
        }
    }
}
