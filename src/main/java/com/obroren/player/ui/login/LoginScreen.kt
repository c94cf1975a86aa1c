/*
 * Shows a login form with two modes, a server host, username and password for Xtream or a
 * multi-line M3U link, and reports the outcome of a login attempt. Text fields write straight into
 * the view model's properties, and tapping the button calls its submit. The screen then reacts to
 * the view model's uiState: error states become a message, Loading shows a spinner and disables
 * the button, and Success hands the credentials to the caller through onLoginSuccess.
 */
package com.obroren.player.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.obroren.player.R
import com.obroren.player.data.Credentials

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onLoginSuccess: (Credentials) -> Unit
) {
    val uiState = viewModel.uiState

    // The effect is keyed on uiState, so it runs again only when the state value changes. A
    // Success that stays equal across recompositions therefore calls onLoginSuccess once, not on
    // every redraw.
    LaunchedEffect(uiState) {
        if (uiState is LoginUiState.Success) {
            onLoginSuccess(uiState.credentials)
        }
    }

    // verticalScroll comes before padding, so the 24dp padding sits inside the scrolled content.
    // The form can scroll when it is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "ObroRen",
            modifier = Modifier
                .size(96.dp)
                .padding(bottom = 16.dp)
        )

        val tabs = listOf(
            stringResource(R.string.login_tab_xtream),
            stringResource(R.string.login_tab_m3u)
        )
        // Any mode other than XTREAM maps to tab 1. This index must agree with the order of the
        // tabs list above, where Xtream is first.
        val selectedIndex = if (viewModel.mode == LoginMode.XTREAM) 0 else 1

        TabRow(selectedTabIndex = selectedIndex) {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedIndex,
                    onClick = {
                        viewModel.onModeChange(
                            if (index == 0) LoginMode.XTREAM else LoginMode.M3U
                        )
                    },
                    text = { Text(text = title) }
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Only the fields for the active mode are composed. Switching tabs hides the other mode's
        // fields, but their values stay in the view model because each field reads and writes its
        // own property there.
        if (viewModel.mode == LoginMode.XTREAM) {
            OutlinedTextField(
                value = viewModel.host,
                onValueChange = { viewModel.host = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.login_label_server)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
            )
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(
                value = viewModel.username,
                onValueChange = { viewModel.username = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.login_label_username)) },
                singleLine = true
            )
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(
                value = viewModel.password,
                onValueChange = { viewModel.password = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.login_label_password)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
        } else {
            OutlinedTextField(
                value = viewModel.m3uLink,
                onValueChange = { viewModel.m3uLink = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.login_label_m3u_link)) },
                singleLine = false,
                minLines = 3
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Each error state maps to its own message. Success, Loading and any state not listed give
        // null, so no error line is drawn.
        val errorText = when (uiState) {
            is LoginUiState.MissingFields -> stringResource(R.string.login_error_missing_fields)
            is LoginUiState.InvalidM3uLink -> stringResource(R.string.login_error_invalid_m3u)
            is LoginUiState.InvalidCredentials -> stringResource(R.string.login_error_invalid_credentials)
            is LoginUiState.Expired -> stringResource(R.string.login_error_expired)
            is LoginUiState.NetworkError -> stringResource(R.string.login_error_network)
            is LoginUiState.UnexpectedResponse -> stringResource(R.string.login_error_unexpected_response)
            is LoginUiState.UnknownError -> stringResource(
                R.string.login_error_unknown,
                uiState.detail ?: stringResource(R.string.error_unknown_detail)
            )
            else -> null
        }

        if (errorText != null) {
            Text(
                text = errorText,
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.error
            )
        }

        // While the state is Loading, the spinner is shown and the button is disabled. submit
        // cannot be triggered again until the state leaves Loading.
        val isLoading = uiState is LoginUiState.Loading
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(bottom = 12.dp))
        }

        Button(
            onClick = viewModel::submit,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading
        ) {
            Text(text = stringResource(R.string.login_button))
        }
    }
}
