/*
 * The possible login outcomes: a success with credentials and an optional expiry date, or one of
 * several kinds of failure.
 */
package com.obroren.player.data

sealed class LoginResult {
    data class Success(val credentials: Credentials, val expDate: String?) : LoginResult()
    data object InvalidCredentials : LoginResult()
    data class Expired(val expDate: String?) : LoginResult()
    data class UnknownError(val detail: String?) : LoginResult()
    data object UnexpectedResponse : LoginResult()
    data object NetworkError : LoginResult()
}
