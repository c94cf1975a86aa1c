package com.obroren.player.data

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The one Json of the app. Xtream servers send ids and numbers quoted or not, and add fields of
 * their own, so parsing is lenient and unknown keys are skipped.
 */
val xtreamJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    explicitNulls = false
}

object NetworkModule {
    /** System property that points the app at its backend; README shows how to set it. */
    const val BACKEND_URL_PROPERTY = "obroren.backend.url"

    private const val DEFAULT_BACKEND_URL = "https://vendor.example/"

    val okHttpClient: OkHttpClient = OkHttpClient()

    private val converterFactory = xtreamJson.asConverterFactory("application/json".toMediaType())

    /** Every Xtream call passes a full URL, so the base URL here is never used for a request. */
    val apiService: XtreamApiService = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(okHttpClient)
        .addConverterFactory(converterFactory)
        .build()
        .create(XtreamApiService::class.java)

    val noirBackendApiService: NoirBackendApiService = Retrofit.Builder()
        .baseUrl(System.getProperty(BACKEND_URL_PROPERTY)?.ifBlank { null } ?: DEFAULT_BACKEND_URL)
        .client(okHttpClient)
        .addConverterFactory(converterFactory)
        .build()
        .create(NoirBackendApiService::class.java)
}
