/*
 * Base for the Robolectric UI tests. A shared object starts stub IPTV and backend servers once per
 * process. Before every test, AppTest clears saved credentials, Session and favorites, and after
 * it, AppTest closes every activity it launched. The backend has to start before the app first
 * reads NetworkModule, because the backend URL goes in as a system property only when the lazy
 * backend starts. The helpers find nodes by text or content description.
 */
package com.obroren.player

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obroren.player.data.Credentials
import com.obroren.player.data.CredentialsStore
import com.obroren.player.data.FavoritesStore
import com.obroren.player.data.NetworkModule
import com.obroren.player.data.Session
import com.obroren.stubs.server.BackendServer
import com.obroren.stubs.server.IptvServer
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The replacement servers, started once in this process; the app is pointed at the backend. */
object TestServers {
    /**
     * A single temp file holds the backend's data, and the tests rewrite it through writeBackend
     * to change the backend's answers between steps.
     */
    val backendData: File = File.createTempFile("backend", ".json").apply { deleteOnExit() }
    val iptv: IptvServer by lazy { IptvServer().apply { start() } }
    val backend: BackendServer by lazy {
        writeBackend()
        // The property is set from the running server's url only after start, and cleanState
        // triggers this before any app code runs.
        BackendServer(backendData).apply { start() }.also { System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, it.url) }
    }

    fun writeBackend(latestVersionCode: Int = 1, announcement: String? = null, limitPerMinute: Int = 1000) {
        // With no announcement the announcements object stays empty; the text is inserted into the
        // JSON unescaped, so it must contain no quotes.
        val announcements = announcement?.let { """"en": {"title": "$it", "message": "$it message"}""" }.orEmpty()
        backendData.writeText(
            """{"latestVersionCode": $latestVersionCode, "announcements": {$announcements}, "recommendLimitPerMinute": $limitPerMinute}"""
        )
    }
}

/**
 * Starts the app as its launcher does, against the replacement servers, from a clean state, on a
 * screen tall enough for home to show whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
abstract class AppTest(effectContext: CoroutineContext = EmptyCoroutineContext) {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val app = createEmptyComposeRule(effectContext)

    val context: Context get() = ApplicationProvider.getApplicationContext()
    val iptv: IptvServer get() = TestServers.iptv
    val demo: Credentials get() = Credentials(iptv.url, "demo", "demo123")

    @Before
    fun cleanState() {
        // Touching backend starts the server and sets the URL property before NetworkModule can be
        // built by the app.
        TestServers.backend
        TestServers.writeBackend()
        Session.credentials = null
        Session.expDate = null
        runBlocking {
            CredentialsStore(context).clear()
            val favorites = FavoritesStore(context)
            // Toggling each saved favorite removes it, which empties the store.
            favorites.favoritesFlow.first().forEach { favorites.toggle(it) }
        }
    }

    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun closeApp() = launched.forEach { it.close() }

    /**
     * Each scenario is recorded so that closeApp can close it after the test.
     */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(MainActivity::class.java).also { launched += it; app.waitForIdle() }

    /** Starts the app as after an earlier login as the catalog's demo account, on home. */
    fun launchSignedIn(): ActivityScenario<MainActivity> {
        // With saved credentials the app opens straight on home, which waitFor confirms by its
        // Live TV entry.
        runBlocking { CredentialsStore(context).save(demo, "1924992000") }
        return launch().also { waitFor("Live TV") }
    }

    /**
     * Polls the semantics tree until some node's text or content description matches, and fails
     * after 15 seconds.
     */
    fun waitFor(text: String, substring: Boolean = false) = app.waitUntil(15_000) {
        app.onAllNodes(hasText(text, substring = substring) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    fun shows(text: String, substring: Boolean = false): Boolean =
        app.onAllNodes(hasText(text, substring = substring) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits first, then clicks only the first match in tree order when a label appears more than
     * once.
     */
    fun click(text: String) {
        waitFor(text)
        app.onAllNodes(hasText(text) or hasContentDescription(text)).onFirst().performClick()
        app.waitForIdle()
    }

    fun type(label: String, text: String) {
        // Finds the editable field whose label contains the given text and replaces its whole
        // content.
        app.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(text)
        app.waitForIdle()
    }

    fun pressBack(scenario: ActivityScenario<MainActivity>) {
        // Back goes through the activity's dispatcher, so the app's own back handlers run as they
        // would for a key press.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.waitForIdle()
    }
}
