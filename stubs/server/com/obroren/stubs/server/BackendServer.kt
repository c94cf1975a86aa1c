/*
 * Replacement of the app's own backend (the vendor's server can't be had here). From its data
 * file (stubs/server/backend.json, read again on each request, so edits apply at once) it answers
 * the start-up announcement by language, stores and logs the push tokens that devices register,
 * and answers recommendations as a plain stand-in for the AI service: it picks the movies and
 * series sent whose names share a word with the wish, each with a short reason, and answers 429
 * past the data file's number of requests a minute.
 *
 * Start: mvn -q test-compile exec:java@backend-server [-Dexec.args=PORT]   (default port 8091)
 */
package com.obroren.stubs.server

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class BackendServer(private val dataFile: File = File("stubs/server/backend.json"), port: Int = 0) : ReplacementServer("BACKEND", port) {
    private val recommendTimes = ArrayDeque<Long>()

    /** The push tokens registered so far, oldest first. */
    val pushTokens: MutableList<String> = CopyOnWriteArrayList()

    val url: String get() = "http://localhost:$port/"

    override fun handle(exchange: HttpExchange): Int {
        val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
        val route = exchange.requestMethod + " " + exchange.requestURI.path
        val (status, body) = when (route) {
            "GET /announcement" -> 200 to announcement(data, parseQuery(exchange.requestURI.rawQuery)["lang"])
            "POST /push-token" -> registerToken(parseQuery(exchange.requestBody.readBytes().decodeToString()))
            "POST /recommend" -> recommend(data, Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject)
            else -> 404 to """{"error":"not found"}"""
        }
        exchange.reply(status, body)
        return status
    }

    private fun announcement(data: JsonObject, language: String?): String = buildJsonObject {
        data["latestVersionCode"]?.let { put("latestVersionCode", it) }
        // A language without an announcement gets none.
        data["announcements"]?.jsonObject?.get(language.orEmpty())?.let { put("announcement", it) }
    }.toString()

    private fun registerToken(form: Map<String, String>): Pair<Int, String> {
        val token = form["token"]
        if (token.isNullOrBlank()) return 400 to """{"ok":false}"""
        if (token !in pushTokens) pushTokens += token
        println("BACKEND push token registered: $token")
        return 200 to """{"ok":true}"""
    }

    private fun recommend(data: JsonObject, request: JsonObject): Pair<Int, String> {
        val limit = data["recommendLimitPerMinute"]?.jsonPrimitive?.int ?: Int.MAX_VALUE
        val now = System.currentTimeMillis()
        synchronized(recommendTimes) {
            while (recommendTimes.isNotEmpty() && now - recommendTimes.first() >= 60_000) recommendTimes.removeFirst()
            if (recommendTimes.size >= limit) return 429 to """{"error":"rate limited"}"""
            recommendTimes.addLast(now)
        }
        val wish = words(request["query"]?.jsonPrimitive?.contentOrNull)
        val picks = listOf("movies" to "movie", "series" to "series").flatMap { (key, type) ->
            request[key]?.jsonArray.orEmpty().mapNotNull { item ->
                val name = item.jsonObject["name"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                val shared = words(name).intersect(wish).firstOrNull() ?: return@mapNotNull null
                buildJsonObject {
                    put("contentType", type)
                    put("id", item.jsonObject["id"]!!)
                    put("reason", "Its name shares \"$shared\" with your wish.")
                }
            }
        }
        return 200 to buildJsonObject { put("picks", JsonArray(picks)) }.toString()
    }

    private fun words(text: String?): Set<String> =
        text.orEmpty().lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()
}

fun main(args: Array<String>) {
    val server = BackendServer(port = args.firstOrNull()?.toInt() ?: 8091).apply { start() }
    println("Backend replacement listening on ${server.url}")
}
