/*
 * Shows the server host and username held in the shared Session and offers a logout button. Logout
 * runs in a coroutine tied to this screen: it clears the persisted credentials, then sets the
 * in-memory Session credentials to null, and only then calls the caller's onLoggedOut callback.
 */
package com.obroren.player.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obroren.player.R
import com.obroren.player.data.CredentialsStore
import com.obroren.player.data.Session
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(onLoggedOut: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // May be null, in which case both value lines below show a dash instead of a host or username.
    val creds = Session.credentials
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.settings_server_label), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(creds?.host ?: "-", modifier = Modifier.padding(bottom = 16.dp), color = MaterialTheme.colorScheme.onBackground)
        Text(stringResource(R.string.settings_username_label), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(creds?.username ?: "-", modifier = Modifier.padding(bottom = 32.dp), color = MaterialTheme.colorScheme.onBackground)
        Button(
            onClick = {
                // Wipe stored credentials before leaving the session
                scope.launch {
                    CredentialsStore(context).clear()
                    Session.credentials = null
                    // Called last so the caller reacts only after both the store and the Session
                    // are cleared.
                    onLoggedOut()
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.settings_logout))
        }
    }
}
