/*
 * Replacement of the Xtream-style IPTV server that the app signs in to (the real one can't be had
 * here). It answers player_api.php from the catalog data file (stubs/server/catalog.json): the
 * login without action, the category, stream, info and short-guide actions, checking the account
 * on each; it serves the stream URLs that the app builds and the icons, with placeholder bytes and
 * images, and logs each request.
 *
 * Start: mvn -q test-compile exec:java@iptv-server [-Dexec.args=PORT]   (default port 8090)
 */
package com.obroren.stubs.server

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class IptvServer(catalogFile: File = File("stubs/server/catalog.json"), port: Int = 0) : ReplacementServer("IPTV", port) {
    private val catalog = Json.parseToJsonElement(catalogFile.readText()).jsonObject

    val url: String get() = "http://localhost:$port"

    override fun handle(exchange: HttpExchange): Int {
        val path = exchange.requestURI.path
        val segments = path.trim('/').split("/")
        return when {
            path == "/player_api.php" -> playerApi(exchange, parseQuery(exchange.requestURI.rawQuery))
            segments.size == 2 && segments[0] == "icons" -> send(exchange, 200, PLACEHOLDER_PNG, "image/png")
            segments.size == 4 && segments[0] in STREAM_KINDS -> stream(exchange, segments)
            else -> send(exchange, 404, """{"error":"not found"}""")
        }
    }

    private fun playerApi(exchange: HttpExchange, query: Map<String, String>): Int {
        val account = account(query["username"], query["password"])
        val action = query["action"]
        if (action == null) {
            // A login: a wrong password is not an HTTP error, it is auth 0.
            val userInfo = if (account == null) {
                buildJsonObject { put("auth", 0) }
            } else {
                buildJsonObject {
                    put("username", account.text("username"))
                    put("auth", 1)
                    put("status", account.text("status"))
                    put("exp_date", account.text("exp_date"))
                }
            }
            return send(exchange, 200, buildJsonObject { put("user_info", userInfo) }.toString())
        }
        if (account == null) return send(exchange, 401, """{"user_info":{"auth":0}}""")
        if (!isActive(account)) return send(exchange, 403, """{"error":"account expired"}""")
        val categoryId = query["category_id"]
        val body: JsonElement? = when (action) {
            "get_live_categories" -> catalog["live_categories"]
            "get_vod_categories" -> catalog["vod_categories"]
            "get_series_categories" -> catalog["series_categories"]
            "get_live_streams" -> listing("live_streams", categoryId, "epg")
            "get_vod_streams" -> listing("vod_streams", categoryId, "info")
            "get_series" -> listing("series", categoryId, "seasons")
            "get_vod_info" -> find("vod_streams", "stream_id", query["vod_id"])?.let { movie ->
                buildJsonObject {
                    val info = movie["info"]?.jsonObject.orEmpty() + ("name" to movie.getValue("name"))
                    put("info", JsonObject(info.mapValues { (_, v) -> absoluteIcon(v) }))
                    put("movie_data", JsonObject(movie.filterKeys { it != "info" }))
                }
            }
            "get_series_info" -> find("series", "series_id", query["series_id"])?.let { series ->
                buildJsonObject { put("episodes", series["seasons"] ?: JsonObject(emptyMap())) }
            }
            "get_short_epg" -> find("live_streams", "stream_id", query["stream_id"])?.let { channel ->
                // The protocol sends guide texts base64-encoded.
                val listings = channel["epg"]?.jsonArray.orEmpty().map { entry ->
                    JsonObject(entry.jsonObject.mapValues { (_, value) -> JsonPrimitive(base64(value.jsonPrimitive.content)) })
                }
                // This stub base64-encodes every field of each guide entry, ids and times
                // included, while a real Xtream-style server encodes only the title and
                // description and sends the other fields as plain values.
                buildJsonObject { put("epg_listings", JsonArray(listings)) }
            }
            else -> null
        }
        return if (body == null) send(exchange, 404, """{"error":"unknown $action"}""") else send(exchange, 200, body.toString())
    }

    private fun stream(exchange: HttpExchange, segments: List<String>): Int {
        val (kind, username, password, file) = segments
        val account = account(username, password) ?: return send(exchange, 401, "")
        if (!isActive(account)) return send(exchange, 403, "")
        val id = file.substringBeforeLast(".")
        val known = when (kind) {
            "live" -> find("live_streams", "stream_id", id) != null
            "movie" -> find("vod_streams", "stream_id", id) != null
            else -> catalog.getValue("series").jsonArray.any { series ->
                series.jsonObject["seasons"]?.jsonObject.orEmpty().values.any { season ->
                    season.jsonArray.any { it.jsonObject.text("id") == id }
                }
            }
        }
        if (!known) return send(exchange, 404, "")
        return send(exchange, 200, PLACEHOLDER_STREAM, if (kind == "live") "video/mp2t" else "video/mp4")
    }

    private fun account(username: String?, password: String?): JsonObject? =
        catalog.getValue("accounts").jsonArray.map { it.jsonObject }
            .firstOrNull { it.text("username") == username && it.text("password") == password }

    private fun isActive(account: JsonObject): Boolean =
        account.text("status") == "Active" &&
            (account.text("exp_date")?.toLongOrNull() ?: Long.MAX_VALUE) * 1000 > System.currentTimeMillis()

    /** The items of one list, of one category when asked, without the parts other actions serve. */
    private fun listing(key: String, categoryId: String?, detailKey: String): JsonArray =
        JsonArray(
            catalog.getValue(key).jsonArray.map { it.jsonObject }
                .filter { categoryId == null || it.text("category_id") == categoryId }
                .map { item -> JsonObject(item.filterKeys { it != detailKey }.mapValues { (_, v) -> absoluteIcon(v) }) }
        )

    private fun find(key: String, idKey: String, id: String?): JsonObject? =
        catalog.getValue(key).jsonArray.map { it.jsonObject }.firstOrNull { it.text(idKey) == id }

    // Icons in the catalog are paths on this server.
    private fun absoluteIcon(value: JsonElement): JsonElement {
        val text = (value as? JsonPrimitive)?.contentOrNull
        return if (text != null && text.startsWith("/icons/")) JsonPrimitive(url + text) else value
    }

    private fun send(exchange: HttpExchange, status: Int, body: String) = send(exchange, status, body.toByteArray())

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String = "application/json"): Int {
        exchange.reply(status, body, type)
        return status
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun base64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    private companion object {
        val STREAM_KINDS = setOf("live", "movie", "series")

        /** A few bytes of MPEG transport stream sync: a placeholder, not a playable stream. */
        val PLACEHOLDER_STREAM = ByteArray(188 * 4) { if (it % 188 == 0) 0x47 else 0 }

        /** A plain grey square, the placeholder for every icon and cover. */
        val PLACEHOLDER_PNG: ByteArray = ByteArrayOutputStream().also { out ->
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color.GRAY; fillRect(0, 0, 64, 64); dispose() }
            ImageIO.write(image, "png", out)
        }.toByteArray()
    }
}

fun main(args: Array<String>) {
    val server = IptvServer(port = args.firstOrNull()?.toInt() ?: 8090).apply { start() }
    println("IPTV replacement listening on ${server.url}")
}
