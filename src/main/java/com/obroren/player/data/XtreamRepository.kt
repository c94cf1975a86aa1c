/*
 * Wraps the player API service in typed calls, each sending username, password and usually an
 * action string as query parameters to the URL from credentials.playerApiUrl(). login sorts the
 * authentication reply into LoginResult variants and catches failures itself. Most listing calls
 * let exceptions reach the caller, but getShortEpg turns any failure into an empty list.
 * getCategoryItemCounts fetches the whole catalogue of one content type and counts items per
 * category id. The only state held is the injected api, so the calls need no set order, and
 * credentials are passed on every call.
 */
package com.obroren.player.data

import com.obroren.player.data.model.Category
import com.obroren.player.data.model.EpgListing
import com.obroren.player.data.model.LiveStream
import com.obroren.player.data.model.SeriesInfo
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.VodInfoResponse
import com.obroren.player.data.model.VodStream
import java.io.IOException

/**
 * The api defaults to NetworkModule.apiService, and any other XtreamApiService can be passed to
 * the constructor in its place.
 */
class XtreamRepository(
    private val api: XtreamApiService = NetworkModule.apiService
) {
    /**
     * Checks run in order: missing user info, then an auth flag other than 1, then expiry by
     * status or by date. Only a reply that passes all three is Success, which carries back the
     * same credentials and the expDate.
     */
    suspend fun login(credentials: Credentials): LoginResult {
        return try {
            val auth = api.authenticate(
                url = credentials.playerApiUrl(),
                params = mapOf(
                    "username" to credentials.username,
                    "password" to credentials.password
                )
            )

            val userInfo = auth.userInfo
            if (userInfo == null) {
                LoginResult.UnexpectedResponse
            } else if (userInfo.auth != 1) {
                LoginResult.InvalidCredentials
            } else if (userInfo.status.equals("Expired", ignoreCase = true) || isExpiredByDate(userInfo.expDate)) {
                LoginResult.Expired(userInfo.expDate)
            } else {
                LoginResult.Success(credentials, userInfo.expDate)
            }
        } catch (_: IOException) {
            LoginResult.NetworkError
        } catch (e: Exception) {
            LoginResult.UnknownError(e.message)
        }
    }

    /**
     * The type's categoriesAction chooses which category list the server returns.
     */
    suspend fun getCategories(credentials: Credentials, type: ContentType): List<Category> {
        return api.getCategories(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to type.categoriesAction
            )
        )
    }

    /**
     * The category_id parameter limits the reply to one category, unlike getAllLiveStreams.
     */
    suspend fun getLiveStreams(credentials: Credentials, categoryId: String): List<LiveStream> {
        return api.getLiveStreams(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_live_streams",
                "category_id" to categoryId
            )
        )
    }

    suspend fun getVodStreams(credentials: Credentials, categoryId: String): List<VodStream> {
        return api.getVodStreams(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_vod_streams",
                "category_id" to categoryId
            )
        )
    }

    suspend fun getVodInfo(credentials: Credentials, vodId: String): VodInfoResponse {
        return api.getVodInfo(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_vod_info",
                "vod_id" to vodId
            )
        )
    }

    suspend fun getSeriesList(credentials: Credentials, categoryId: String): List<SeriesSummary> {
        return api.getSeriesList(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_series",
                "category_id" to categoryId
            )
        )
    }

    suspend fun getSeriesInfo(credentials: Credentials, seriesId: String): SeriesInfo {
        return api.getSeriesInfo(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_series_info",
                "series_id" to seriesId
            )
        )
    }

    /**
     * Without category_id the server returns the whole list, and getCategoryItemCounts depends on
     * that.
     */
    suspend fun getAllLiveStreams(credentials: Credentials): List<LiveStream> {
        return api.getLiveStreams(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_live_streams"
            )
        )
    }

    suspend fun getAllVodStreams(credentials: Credentials): List<VodStream> {
        return api.getVodStreams(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_vod_streams"
            )
        )
    }

    suspend fun getAllSeries(credentials: Credentials): List<SeriesSummary> {
        return api.getSeriesList(
            url = credentials.playerApiUrl(),
            params = mapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "action" to "get_series"
            )
        )
    }

    /**
     * Every item of the type is downloaded, so cost grows with catalogue size. For example, items
     * with category ids "3", "3", "7" and null give {"3": 2, "7": 1}.
     */
    suspend fun getCategoryItemCounts(credentials: Credentials, type: ContentType): Map<String, Int> {
        val ids = when (type) {
            ContentType.LIVE -> getAllLiveStreams(credentials).map { it.categoryId }
            ContentType.VOD -> getAllVodStreams(credentials).map { it.categoryId }
            ContentType.SERIES -> getAllSeries(credentials).map { it.categoryId }
        }
        // Items with no category id are dropped and counted nowhere. Categories with no items are
        // left out of the map rather than mapped to 0.
        return ids.filterNotNull().groupingBy { it }.eachCount()
    }

    suspend fun getShortEpg(credentials: Credentials, streamId: String): List<EpgListing> {
        // Any failure, whether network or parsing, returns an empty list, so callers cannot tell
        // an outage from a stream that has no guide data.
        return try {
            val response = api.getShortEpg(
                url = credentials.playerApiUrl(),
                params = mapOf(
                    "username" to credentials.username,
                    "password" to credentials.password,
                    "action" to "get_short_epg",
                    "stream_id" to streamId
                )
            )
            // A reply with no listings also becomes an empty list.
            response.epgListings.orEmpty()
        } catch (_: Exception) {
            emptyList()
        }
    }

    // expDate is a Unix timestamp in seconds
    private fun isExpiredByDate(expDate: String?): Boolean {
        // A null or non-numeric expDate counts as not expired.
        val expSeconds = expDate?.toLongOrNull() ?: return false
        // Seconds are multiplied by 1000 to match currentTimeMillis. For example, 1000 seconds
        // becomes 1000000 ms, which is compared to the current time.
        return expSeconds * 1000 < System.currentTimeMillis()
    }
}
