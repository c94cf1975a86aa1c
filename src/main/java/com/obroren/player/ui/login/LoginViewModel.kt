/*
 * Holds the login form's Compose state and turns a submit into a login attempt. The screen writes
 * host, username, password or m3uLink, switches mode through onModeChange, and calls submit.
 * submit builds Credentials from the active mode, or leaves a validation error in uiState and
 * stops. A valid attempt sets Loading, calls repository.login on viewModelScope and maps each
 * LoginResult to a matching LoginUiState, saving the credentials and expiry date only on success.
 */
package com.obroren.player.ui.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.Credentials
import com.obroren.player.data.CredentialsStore
import com.obroren.player.data.LoginResult
import com.obroren.player.data.M3uLinkParser
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import kotlinx.coroutines.launch

class LoginViewModel(
    private val credentialsStore: CredentialsStore,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var mode by mutableStateOf(LoginMode.XTREAM)
        private set
    var host by mutableStateOf("")
    var username by mutableStateOf("")
    var password by mutableStateOf("")
    var m3uLink by mutableStateOf("")
    var uiState by mutableStateOf<LoginUiState>(LoginUiState.Idle)
        private set

    fun onModeChange(newMode: LoginMode) {
        mode = newMode
        // Resetting to Idle clears any error left from the previous mode's fields.
        uiState = LoginUiState.Idle
    }

    fun submit() {
        // On null, buildCredentials has already set the validation error, so no request starts.
        val credentials = buildCredentials() ?: return
        uiState = LoginUiState.Loading
        viewModelScope.launch {
            when (val result = repository.login(credentials)) {
                is LoginResult.Success -> {
                    // Credentials are saved and Session.expDate is set before uiState becomes
                    // Success.
                    credentialsStore.save(credentials, result.expDate)
                    Session.expDate = result.expDate
                    uiState = LoginUiState.Success(credentials)
                }
                is LoginResult.InvalidCredentials -> uiState = LoginUiState.InvalidCredentials
                is LoginResult.Expired -> uiState = LoginUiState.Expired
                is LoginResult.NetworkError -> uiState = LoginUiState.NetworkError
                is LoginResult.UnexpectedResponse -> uiState = LoginUiState.UnexpectedResponse
                is LoginResult.UnknownError -> uiState = LoginUiState.UnknownError(result.detail)
            }
        }
    }

    /**
     * Builds the [Credentials] for the active [mode], or sets [uiState] to a
     * validation error and returns null if the required fields are missing/invalid.
     */
    private fun buildCredentials(): Credentials? = when (mode) {
        LoginMode.XTREAM -> {
            val hostName = normalizeHost(host)
            // A username or password of only whitespace counts as missing, and a null hostName
            // means the host was blank.
            if (hostName == null || username.isBlank() || password.isBlank()) {
                uiState = LoginUiState.MissingFields
                null
            } else {
                Credentials(hostName, username.trim(), password.trim())
            }
        }
        LoginMode.M3U -> M3uLinkParser.parse(m3uLink).also { parsed ->
            if (parsed == null) uiState = LoginUiState.InvalidM3uLink
        }
    }

    /**
     * Lets the user omit the scheme (e.g. `provider.example:8080`), defaulting to http.
     * Returns null if the host is blank.
     */
    private fun normalizeHost(input: String): String? {
        val trimmed = input.trim().trimEnd('/')
        if (trimmed.isEmpty()) return null
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed
        else "http://$trimmed"
    }

    class Factory(private val credentialsStore: CredentialsStore) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always returns a LoginViewModel with the default
         * XtreamRepository.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LoginViewModel(credentialsStore) as T
    }
}
