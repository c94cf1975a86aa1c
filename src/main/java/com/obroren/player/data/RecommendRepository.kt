package com.obroren.player.data

import com.obroren.player.data.model.RecommendCatalogItem
import com.obroren.player.data.model.RecommendRequest
import java.util.Locale
import retrofit2.HttpException

/**
 * Sends a recommendation request to the backend and maps every failure to a terminal
 * [RecommendResult]. No retry is attempted.
 */
class RecommendRepository(
    private val api: NoirBackendApiService = NetworkModule.noirBackendApiService
) {

    /**
     * Sends one recommendation request for [query] together with the given [movies] and [series].
     * Never throws — any exception becomes a [RecommendResult]:
     *  - backend `429` → [RecommendResult.RateLimited]
     *  - any other HTTP error → [RecommendResult.Error]
     *  - any other failure → [RecommendResult.NetworkError]
     */
    suspend fun recommend(
        query: String,
        movies: List<RecommendCatalogItem>?,
        series: List<RecommendCatalogItem>?
    ): RecommendResult {
        // The catch order matters: HttpException is an Exception, so moving the generic catch
        // first would report every HTTP error as a network error.
        return try {
            // The device language is sent along with the request.
            val lang = Locale.getDefault().language
            val response = api.recommend(
                RecommendRequest(
                    lang = lang,
                    query = query,
                    movies = movies.orEmpty(),
                    series = series.orEmpty()
                )
            )
            // Picks are passed through unchanged, so an empty list still counts as success.
            RecommendResult.Success(response.picks)
        } catch (e: HttpException) {
            // 429 is split out so the caller can show a rate-limit message instead of a generic
            // failure.
            if (e.code() == 429) RecommendResult.RateLimited else RecommendResult.Error
        } catch (_: Exception) {
            // IOException, SocketTimeoutException, connection refused, DNS failure, …
            RecommendResult.NetworkError
        }
    }
}
