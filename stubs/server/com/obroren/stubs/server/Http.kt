/*
 * Small HTTP helpers shared by the two replacement servers (IptvServer, BackendServer), on the
 * JDK's own com.sun.net.httpserver.
 */
package com.obroren.stubs.server

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

internal fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
        val key = pair.substringBefore("=")
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
    }

internal fun HttpExchange.reply(status: Int, body: ByteArray, contentType: String = "application/json") {
    responseHeaders.add("Content-Type", contentType)
    sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    if (body.isNotEmpty()) responseBody.use { it.write(body) }
    close()
}

internal fun HttpExchange.reply(status: Int, json: String) = reply(status, json.toByteArray())

/** Logs one line per request: what was asked and what was answered. */
internal fun HttpExchange.logLine(server: String, status: Int): String =
    "$server ${requestMethod} ${requestURI} -> $status"
