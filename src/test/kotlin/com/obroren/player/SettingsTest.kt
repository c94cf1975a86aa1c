package com.obroren.player

import com.obroren.player.data.CredentialsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Settings and logout. Its effects run on the main thread, as on a device: the test's
 * default dispatcher would resume the logout on the store's own thread.
 */
class SettingsTest : AppTest(StandardTestDispatcher()) {
    @Test
    fun logoutClearsCredentialsAndReturnsToLoginForGood() {
        val scenario = launchSignedIn()
        click("Settings")
        waitFor(iptv.url)
        waitFor("demo")
        click("Log out")
        waitFor("Log in")
        pressBack(scenario)
        assertFalse(shows("AI recommend"))
        assertNull(runBlocking { CredentialsStore(context).credentialsFlow.first() })
        launch()
        waitFor("Log in")
    }
}
