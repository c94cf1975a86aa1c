/*
 * Checks what a launch leads to: the login screen without saved credentials, home with them, and a
 * message and closing when a proxy is set. The home test clicks every entry and waits for a text
 * that only its screen shows. It then presses Back and waits for home's AI recommend before the
 * next entry.
 */
package com.obroren.player

import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import com.obroren.player.data.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The start, the environment check and moving between screens. */
class StartTest : AppTest() {
    @Test
    fun startWithoutCredentialsOpensLoginAndRegistersThePushToken() {
        launch()
        waitFor("Log in")
        assertTrue(shows("Server") && shows("Xtream") && shows("M3U link"))
        // Registration is confirmed on the backend side by polling for up to 10 s, not assumed
        // done once the screen shows.
        app.waitUntil(10_000) { TestServers.backend.pushTokens.isNotEmpty() }
        val channel = context.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(NoirApplication.PUSH_NOTIFICATION_CHANNEL_ID)
        assertNotNull(channel)
    }

    @Test
    fun startWithSavedCredentialsOpensHomeAndEachEntryOpensItsScreen() {
        val scenario = launchSignedIn()
        assertEquals(demo, Session.credentials)
        for ((entry, screenText) in listOf(
            "Live TV" to "News (3)", "Movies" to "Recently added", "Series" to "Crime (1)",
            "AI recommend" to "Recommend", "Favorites" to "No favorites yet.",
            "Recently watched" to "Nothing watched yet.", "Search" to "Type a name to search.",
            "Settings" to "Log out",
        )) {
            click(entry)
            waitFor(screenText)
            pressBack(scenario)
            waitFor("AI recommend")
        }
    }

    @Test
    fun proxySetShowsTheBlockedMessageAndCloses() {
        System.setProperty("http.proxyHost", "proxy.localhost")
        System.setProperty("http.proxyPort", "3128")
        try {
            val scenario = launch()
            assertEquals(context.getString(R.string.security_blocked_message), ShadowToast.getTextOfLatestToast())
            assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }
}
