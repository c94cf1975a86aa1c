/*
 * What the two replacement servers (IptvServer, BackendServer) share, on the JDK's own
 * com.sun.net.httpserver.
 */
package com.obroren.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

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

/**
 * What both replacement servers share: an HTTP server on this machine that answers each request
 * through handle and logs one line per request, what was asked and what was answered.
 */
abstract class ReplacementServer(private val name: String, port: Int) {
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    /** Every request answered, one line each, oldest first. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    protected val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val status = try {
                handle(exchange)
            } catch (e: Exception) {
                exchange.reply(500, """{"error":"${e.message}"}""")
                500
            }
            val line = "$name ${exchange.requestMethod} ${exchange.requestURI} -> $status"
            log += line
            println(line)
        }
    }

    /** Answers one request; gives the status it sent. */
    protected abstract fun handle(exchange: HttpExchange): Int

    fun start() = server.start()

    fun stop() = server.stop(0)
}
