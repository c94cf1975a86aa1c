/*
 * Declares the suspend calls that Retrofit turns into backend requests. Each call returns a parsed
 * model or throws, so callers such as PushTokenRepository catch failures themselves.
 */
package com.obroren.player.data

import com.obroren.player.data.model.AnnouncementResponse
import com.obroren.player.data.model.PushTokenResponse
import com.obroren.player.data.model.RecommendRequest
import com.obroren.player.data.model.RecommendResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's own backend, relative to the base URL that NetworkModule reads from its setting.
 */
interface NoirBackendApiService {
    @GET("announcement")
    suspend fun getAnnouncement(@Query("lang") language: String): AnnouncementResponse

    /**
     * Retrofit needs FormUrlEncoded for a Field parameter, so the token is sent in a form body,
     * not as JSON.
     */
    @FormUrlEncoded
    @POST("push-token")
    suspend fun registerPushToken(@Field("token") token: String): PushTokenResponse

    @POST("recommend")
    suspend fun recommend(@Body request: RecommendRequest): RecommendResponse
}
