package com.obroren.player.data

import java.net.URI
import java.net.URLDecoder

/**
 * Parses a standard Xtream "get.php" M3U/M3U_PLUS URL
 * (e.g. http://host:port/get.php?username=X&password=Y&type=m3u_plus&output=ts)
 * into Credentials. Anything that isn't an http(s) URL carrying
 * username/password query params is rejected.
 */
object M3uLinkParser {
    fun parse(rawUrl: String): Credentials? {
        val trimmed = rawUrl.trim()
        if (trimmed.isEmpty()) return null
        val uri = runCatching { URI(trimmed) }.getOrNull() ?: return null
        val scheme = uri.scheme ?: return null
        val host = uri.host ?: return null
        if (scheme != "http" && scheme != "https") return null
        // uri.port is -1 when the URL gives no explicit port, so the port is omitted.
        val baseUrl = if (uri.port != -1) "$scheme://$host:${uri.port}" else "$scheme://$host"
        // The raw query is split before each part is decoded, so an encoded '&' or '=' stays in its
        // value.
        val params = uri.rawQuery
            ?.split("&")
            ?.mapNotNull {
                // Split at the first '=' only, so a value may itself contain '='. Pairs without
                // '=' are dropped.
                val idx = it.indexOf('=')
                if (idx == -1) null else decode(it.substring(0, idx)) to decode(it.substring(idx + 1))
            }
            ?.toMap()
            ?: return null
        val username = params["username"] ?: return null
        val password = params["password"] ?: return null
        return Credentials(baseUrl, username, password)
    }

    // Decodes %XX escapes as URI.getQuery does; a '+' stays a '+'.
    private fun decode(part: String): String = URLDecoder.decode(part.replace("+", "%2B"), "UTF-8")
}
