package com.obroren.player

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.obroren.player.data.Credentials
import com.obroren.player.data.CredentialsStore
import com.obroren.player.ui.theme.ObroRenTheme
import com.obroren.player.ui.theme.NoirBackground

/**
 * Wraps the whole activity content in the app theme and a background surface, so every screen
 * below draws on NoirBackground.
 */
@Composable
fun MainActivityOnCreateContent(
    savedCredentials: Credentials?,
    credentialsStore: CredentialsStore,
) {
    ObroRenTheme {
        Surface(
            color = NoirBackground,
        ) {
            MainActivityContent(
                savedCredentials = savedCredentials,
                credentialsStore = credentialsStore,
            )
        }
    }
}
