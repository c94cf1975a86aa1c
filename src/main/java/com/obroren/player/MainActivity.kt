/*
 * On start, the activity closes if the environment check fails. Otherwise it asks for notification
 * permission on Android 13 and later, sends the messaging token to the push repository, and loads
 * saved credentials and the expiry date into Session before handing the credentials and store to
 * the Compose content. While resumed, a loop repeats the environment check and closes the task
 * when it fails. playSavedEntry fills the shared PlaybackSession with one item built from a saved
 * entry, then navigates to "player", which reads that shared state.
 */
package com.obroren.player

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.messaging.FirebaseMessaging
import com.obroren.player.data.CredentialsStore
import com.obroren.player.data.PushTokenRepository
import com.obroren.player.data.SecurityChecks
import com.obroren.player.data.Session
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.navigation.NavHostController
import com.obroren.player.data.PlayableItem
import com.obroren.player.data.PlaybackSession
import com.obroren.player.data.SavedEntry

class MainActivity : ComponentActivity() {
    /**
     * Registered as a property initializer so it exists before the activity starts, when launching
     * is allowed. The callback ignores the result, so a refusal changes nothing here.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs first so that a failing environment gets no permission prompt, token registration
        // or credential load. finishAffinity closes this task's activities, and return skips the
        // rest of onCreate.
        if (SecurityChecks.isTamperedEnvironment(applicationContext)) {
            Toast.makeText(this, getString(R.string.security_blocked_message), Toast.LENGTH_LONG).show()
            finishAffinity()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // A failed token request is dropped silently. Registration runs in lifecycleScope, so it
        // is cancelled if the activity is destroyed first.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            val token = task.result
            lifecycleScope.launch {
                PushTokenRepository().register(token)
            }
        }

        val store = CredentialsStore(applicationContext)

        // runBlocking holds the main thread until each flow emits once. This ensures Session is
        // filled before setContent, so the first composition already sees the credentials and
        // expiry.
        val savedCredentials = runBlocking { store.credentialsFlow.first() }
        Session.credentials = savedCredentials
        Session.expDate = runBlocking { store.expDateFlow.first() }

        // Re-check the environment every five seconds while resumed.
        lifecycleScope.launch {
            // The block is cancelled on pause and restarted on resume, so the five-second wait
            // starts again from zero after each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    delay(5_000)
                    if (SecurityChecks.isTamperedEnvironment(applicationContext)) {
                        Toast.makeText(this@MainActivity, getString(R.string.security_blocked_message), Toast.LENGTH_LONG).show()
                        finishAffinity()
                        break
                    }
                }
            }
        }

        setContent { MainActivityOnCreateContent(savedCredentials, store) }
    }
}

/**
 * Replaces any previous playback list with a single item. startIndex 0 points at that item, and
 * the fields are set before navigating because the player screen reads PlaybackSession.
 */
internal fun playSavedEntry(navController: NavHostController, entry: SavedEntry) {
    PlaybackSession.contentType = entry.contentType
    PlaybackSession.items = listOf(
        PlayableItem(
            id = entry.id,
            title = entry.title,
            url = entry.url,
        )
    )
    PlaybackSession.startIndex = 0
    navController.navigate("player")
}
