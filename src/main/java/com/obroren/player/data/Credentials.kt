package com.obroren.player.data

/**
 * Host is used as given, so it must include the scheme and carry no trailing slash, or the built
 * URLs get a double slash.
 */
data class Credentials(
    val host: String,
    val username: String,
    val password: String
) {
    /**
     * Full URL of the player_api.php endpoint.
     */
    fun playerApiUrl(): String = "$host/player_api.php"

    /**
     * Full URL for a live stream.
     */
    fun liveStreamUrl(streamId: String): String =
        "$host/live/$username/$password/$streamId.ts"

    /**
     * Full URL for a VOD (movie) stream.
     */
    fun vodStreamUrl(vodId: String, containerExtension: String?): String {
        // A null, empty or whitespace-only extension falls back to mp4, so the URL never ends in a
        // bare dot.
        val ext = containerExtension?.ifBlank { null } ?: "mp4"
        return "$host/movie/$username/$password/$vodId.$ext"
    }

    /**
     * Full URL for a series episode stream.
     */
    fun seriesEpisodeUrl(episodeId: String, containerExtension: String?): String {
        val ext = containerExtension?.ifBlank { null } ?: "mp4"
        return "$host/series/$username/$password/$episodeId.$ext"
    }
}
