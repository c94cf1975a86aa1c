/*
 * Drives the login screen through AppTest's helpers against the iptv test server, with one
 * scenario per test. The logIn helper fills the three fields and clicks Log in, and each test then
 * waits for a text before it asserts. Each successful login is also checked in CredentialsStore,
 * whose flows are read once with first() inside runBlocking.
 */
package com.obroren.player

import com.obroren.player.data.CredentialsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Logging in with server, username and password, or with an M3U link. */
class LoginTest : AppTest() {
    private fun logIn(server: String, username: String, password: String) {
        type("Server", server)
        type("Username", username)
        type("Password", password)
        click("Log in")
    }

    @Test
    fun loginSavesCredentialsAndExpiryAndOpensHomeWithoutWayBack() {
        val scenario = launch()
        // The server field gets host and port without the scheme here, while the error test passes
        // iptv.url whole, so both forms must log in.
        logIn(iptv.url.removePrefix("http://"), "demo", "demo123")
        waitFor("Account expires:", substring = true)
        val store = CredentialsStore(context)
        assertEquals(demo, runBlocking { store.credentialsFlow.first() })
        assertEquals("1924992000", runBlocking { store.expDateFlow.first() })
        // Login left the back stack, so Back leaves the app instead of going back to it.
        pressBack(scenario)
        assertFalse(shows("Log in"))
    }

    @Test
    fun loginErrorsShowTheirMessages() {
        launch()
        // With every field empty the screen refuses the login with its own message.
        click("Log in")
        waitFor("Please fill in server, username and password.")
        logIn(iptv.url, "demo", "wrong")
        waitFor("Wrong username or password.")
        logIn(iptv.url, "old", "old123")
        waitFor("This account has expired.")
        // Port 1 on this machine has no server.
        logIn("localhost:1", "demo", "demo123")
        waitFor("Could not reach the server.")
    }

    @Test
    fun m3uLinkLogsInAndAnInvalidLinkIsRefused() {
        launch()
        click("M3U link")
        // An ftp link is refused even though its query carries valid credentials.
        type("M3U link", "ftp://localhost/get.php?username=demo&password=demo123")
        click("Log in")
        waitFor("This M3U link is not valid.")
        type("M3U link", "${iptv.url}/get.php?username=demo&password=demo123&type=m3u_plus&output=ts")
        click("Log in")
        waitFor("Live TV")
        assertEquals(demo, runBlocking { CredentialsStore(context).credentialsFlow.first() })
    }
}
