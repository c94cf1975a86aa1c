package com.obroren.player.data

/**
 * Sends the device's push token to the backend. Failures are swallowed: the start must go on
 * without the backend, and the next start sends the token again.
 */
class PushTokenRepository(
    private val api: NoirBackendApiService = NetworkModule.noirBackendApiService,
) {
    suspend fun register(token: String): Boolean = try {
        api.registerPushToken(token).ok
    } catch (_: Exception) {
        false
    }
}
