package com.obroren.player.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VodStream(
    @SerialName("stream_id") val streamId: String? = null,
    val name: String? = null,
    @SerialName("stream_icon") val streamIcon: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
    @SerialName("container_extension") val containerExtension: String? = null,
    val rating: String? = null,
    val added: String? = null,
) {
    /** The year that names such as "Title (2019)" carry, or null. */
    fun extractedYear(): Int? =
        Regex("""\((\d{4})\)""").findAll(name.orEmpty()).lastOrNull()?.groupValues?.get(1)?.toIntOrNull()

    /** The rating as a number, or null when the server sends none or a blank one. */
    fun ratingValue(): Double? = rating?.toDoubleOrNull()

    /** When the movie was added, in Unix seconds; 0 when unknown. */
    fun addedTimestamp(): Long = added?.toLongOrNull() ?: 0L
}
