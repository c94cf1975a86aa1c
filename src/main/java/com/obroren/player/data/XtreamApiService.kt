/*
 * Retrofit GET calls for the Xtream-style player API, each suspending until the body is decoded
 * into its model type. Every method takes the full request URL through @Url, which replaces any
 * base URL, and all query parameters through @QueryMap. Callers therefore choose the endpoint and
 * parameters on each call.
 */
package com.obroren.player.data

import com.obroren.player.data.model.AuthResponse
import com.obroren.player.data.model.Category
import com.obroren.player.data.model.LiveStream
import com.obroren.player.data.model.SeriesInfo
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.ShortEpgResponse
import com.obroren.player.data.model.VodInfoResponse
import com.obroren.player.data.model.VodStream
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Each return type is a body type rather than Response, so a non-success HTTP status is thrown as
 * an exception instead of being returned.
 */
interface XtreamApiService {
    @GET
    suspend fun authenticate(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): AuthResponse

    @GET
    suspend fun getCategories(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): List<Category>

    @GET
    suspend fun getVodStreams(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): List<VodStream>

    @GET
    suspend fun getSeriesList(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): List<SeriesSummary>

    @GET
    suspend fun getLiveStreams(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): List<LiveStream>

    @GET
    suspend fun getShortEpg(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): ShortEpgResponse

    @GET
    suspend fun getVodInfo(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): VodInfoResponse

    @GET
    suspend fun getSeriesInfo(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): SeriesInfo
}
