/*
 * Plays a movie, an episode and channels in the signed-in app, and confirms each start by the
 * stream path that the iptv server logged, not only by the screen. The requested helper polls that
 * log for up to 10 s. find walks the view tree depth first to reach Android views that have no
 * text to click. These are the PlayerView, whose player tells ExoPlayer from CastPlayer, and the
 * MediaRouteButton, whose click toggles casting.
 */
package com.obroren.player

import android.view.View
import android.view.ViewGroup
import androidx.media3.cast.CastPlayer
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Movie detail, episodes, the player and casting. */
class PlayerTest : AppTest() {
    private fun requested(path: String) = app.waitUntil(10_000) { iptv.log.any { it.contains(path) } }

    /**
     * Returns the root when it matches, else the first match in child order, searching each child
     * fully before its next sibling, else null.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    private fun ActivityScenario<MainActivity>.player(): Player {
        var player: Player? = null
        // onActivity runs the block on the main thread and returns after it, so the var carries
        // the player out. A missing PlayerView or player fails the test here.
        onActivity { player = find(it.window.decorView, PlayerView::class.java)!!.player }
        return player!!
    }

    private fun ActivityScenario<MainActivity>.clickCast() =
        onActivity { find(it.window.decorView, MediaRouteButton::class.java)!!.performClick() }

    @Test
    fun aMovieOpensItsDetailAndPlayPlaysIt() {
        launchSignedIn()
        click("Movies")
        click("Action (2)")
        click("Desert Chase (2019)")
        waitFor("Two couriers race across the desert.")
        assertTrue(shows("2019   •   Action   •   7.5"))
        assertTrue(shows("Director: Ana Ruiz") && shows("Cast: Tom Vale, Mia Stone"))
        click("Play")
        requested("/movie/demo/demo123/501.mp4")
        waitFor("Desert Chase (2019)")
    }

    @Test
    fun anEpisodePlaysWithItsSeasonAsTheQueue() {
        launchSignedIn()
        click("Series")
        click("Crime (1)")
        click("Harbor Detectives")
        click("2. Low Tide")
        requested("/series/demo/demo123/7012.mp4")
        click("List")
        waitFor("1. The Pier")
        // The queue holds only the season of the episode that plays, so an episode from another
        // season must be absent.
        assertFalse(shows("1. New Captain"))
        click("1. The Pier")
        requested("/series/demo/demo123/7011.mp4")
    }

    @Test
    fun aChannelPlaysWithNextPreviousListAndGuide() {
        launchSignedIn()
        click("Live TV")
        click("News (3)")
        click("World News")
        requested("/live/demo/demo123/101.ts")
        click("Info")
        waitFor("Now: Morning Report")
        assertTrue(shows("Next: Market Watch"))
        click("Close")
        click("Next item")
        requested("/live/demo/demo123/102.ts")
        click("Info")
        waitFor("No guide for this channel.")
        click("Close")
        click("List")
        click("Weather Now")
        requested("/live/demo/demo123/103.ts")
        click("Previous item")
        waitFor("City News")
    }

    @Test
    fun castingMovesTheChannelToTheDeviceAndBack() {
        val scenario = launchSignedIn()
        click("Live TV")
        click("News (3)")
        click("World News")
        requested("/live/demo/demo123/101.ts")
        scenario.clickCast()
        waitFor("Casting")
        val cast = scenario.player()
        assertTrue(cast is CastPlayer)
        // The device is handed an .m3u8 link for the same channel that played locally as .ts.
        assertEquals("${iptv.url}/live/demo/demo123/101.m3u8", cast.currentMediaItem!!.localConfiguration!!.uri.toString())
        scenario.clickCast()
        // Waits for idle first, so the check that Casting is gone does not read the screen before
        // the session's end is handled.
        app.waitForIdle()
        assertFalse(shows("Casting"))
        assertTrue(scenario.player() is ExoPlayer)
    }
}
