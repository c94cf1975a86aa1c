/*
 * Models each outcome of a login attempt as a sealed hierarchy, so a when over it can be
 * exhaustive. Only Success and UnknownError carry data.
 */
package com.obroren.player.ui.login

import com.obroren.player.data.Credentials

sealed class LoginUiState {
    data object Idle : LoginUiState()
    data object Loading : LoginUiState()
    data class Success(val credentials: Credentials) : LoginUiState()
    data object MissingFields : LoginUiState()
    data object InvalidM3uLink : LoginUiState()
    data object InvalidCredentials : LoginUiState()
    data object Expired : LoginUiState()
    data object NetworkError : LoginUiState()
    data object UnexpectedResponse : LoginUiState()
    /**
     * detail is nullable, so this error may have no text.
     */
    data class UnknownError(val detail: String?) : LoginUiState()
}
