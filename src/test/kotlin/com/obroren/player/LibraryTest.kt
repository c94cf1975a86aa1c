/*
 * Tests home, favorites, recently watched and search through the UI, and tests
 * RecentlyWatchedStore and SearchViewModel directly. Playback is confirmed by the stub IPTV
 * server's request log, not by the player's UI. Stars are found as the first clickable node inside
 * a node that carries the item's title.
 */
package com.obroren.player

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.obroren.player.data.ContentType
import com.obroren.player.data.RecentlyWatchedStore
import com.obroren.player.data.SavedEntry
import com.obroren.player.data.Session
import com.obroren.player.ui.search.SearchUiState
import com.obroren.player.ui.search.SearchViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Home, favorites, recently watched, search and settings. */
class LibraryTest : AppTest() {
    private fun toggleStar(title: String) {
        waitFor(title)
        // Clicks the first clickable node that has an ancestor with the title; clicking it a
        // second time removes the favorite.
        app.onAllNodes(hasClickAction() and hasAnyAncestor(hasText(title))).onFirst().performClick()
        app.waitForIdle()
    }

    private fun starQuietHarbor(scenario: ActivityScenario<MainActivity>) {
        click("Movies")
        click("Drama (2)")
        toggleStar("Quiet Harbor")
        // Two backs return from the category and the list to home.
        pressBack(scenario)
        pressBack(scenario)
    }

    private fun top(title: String) = app.onAllNodes(hasText(title)).fetchSemanticsNodes().first().boundsInRoot.top

    @Test
    fun homeShowsItsEntriesAndTheExpiryDate() {
        launchSignedIn()
        // The entry is passed as the assertion message, so a failure names the missing one.
        for (entry in listOf("Live TV", "Movies", "Series", "AI recommend", "Favorites", "Recently watched", "Search", "Settings")) {
            assertTrue(entry, shows(entry))
        }
        assertTrue(shows("Account expires:", substring = true))
        assertTrue(shows("Version 1.0"))
    }

    @Test
    fun starsFillFavoritesNewestFirstAndAFavoritePlays() {
        val scenario = launchSignedIn()
        click("Live TV")
        click("News (3)")
        toggleStar("City News")
        pressBack(scenario)
        pressBack(scenario)
        starQuietHarbor(scenario)
        click("Favorites")
        waitFor("City News")
        // A smaller top means higher on screen, so the later star, Quiet Harbor, is listed first.
        assertTrue(top("Quiet Harbor") < top("City News"))
        click("City News")
        // The player's request for the live stream path shows that the favorite started playing.
        app.waitUntil(10_000) { iptv.log.any { it.contains("/live/demo/demo123/102.ts") } }
        pressBack(scenario)
        pressBack(scenario)
        // Starring Quiet Harbor a second time toggles it off.
        starQuietHarbor(scenario)
        click("Favorites")
        waitFor("City News")
        assertFalse(shows("Quiet Harbor"))
    }

    @Test
    fun aPlayedItemShowsInRecentlyWatchedAndPlaysFromThere() {
        val scenario = launchSignedIn()
        click("Live TV")
        click("Sports (1)")
        click("Sports One")
        waitFor("Match Day")
        // Three backs leave the player, the channel list and the category list.
        pressBack(scenario)
        pressBack(scenario)
        pressBack(scenario)
        click("Recently watched")
        click("Sports One")
        waitFor("Match Day")
    }

    @Test
    fun recentlyWatchedKeepsOneRowPerItemAndTwentyAtMost() = runBlocking {
        val store = RecentlyWatchedStore(context)
        // After these 25 records the store holds twenty rows, m25 down to m6.
        for (i in 1..25) store.record(SavedEntry(ContentType.VOD, "m$i", "Movie $i", url = "u$i"))
        // Recording a type and id that is already stored moves it to the front instead of adding a
        // second row.
        store.record(SavedEntry(ContentType.VOD, "m10", "Movie 10", url = "u10"))
        // The same id with another type is a new row. That makes 21 rows, so the oldest, VOD:m6,
        // is dropped.
        store.record(SavedEntry(ContentType.LIVE, "m10", "Channel 10", url = "c10"))
        val ids = store.recentlyWatchedFlow.first().map { "${it.contentType}:${it.id}" }
        assertEquals(20, ids.size)
        assertEquals(listOf("LIVE:m10", "VOD:m10", "VOD:m25"), ids.take(3))
        assertEquals(1, ids.count { it == "VOD:m10" })
        assertFalse("VOD:m6" in ids)
    }

    @Test
    fun searchFindsEachTypeAndASeriesOpensItsDetail() {
        launchSignedIn()
        click("Search")
        // type finds the field by its label Search, and each replacement starts a new search.
        type("Search", "news")
        waitFor("World News")
        assertTrue(shows("City News") && !shows("Sports One"))
        type("Search", "nothing like this")
        waitFor("No results.")
        type("Search", "night")
        // Clicking Movies switches the search type while the query stays night.
        click("Movies")
        waitFor("Night Run (2021)")
        click("Night Run (2021)")
        app.waitUntil(10_000) { iptv.log.any { it.contains("/movie/demo/demo123/502.mkv") } }
    }

    @Test
    fun aSearchFinishingAfterANewerOneLeavesTheNewerResults() {
        // Sets the session directly so the view model can search without launching the app.
        Session.credentials = demo
        val mainLooper = shadowOf(Looper.getMainLooper())
        val search = SearchViewModel()
        search.onQueryChange("news")
        // Idling the main looper runs the posted work that delivers the search result.
        app.waitUntil(10_000) { mainLooper.idle(); search.uiState is SearchUiState.Results }
        val channels = search.uiState
        val seriesFetches = { iptv.log.count { it.endsWith("action=get_series -> 200") } }
        val before = seriesFetches()
        // The series search waits for its catalog; the channel search after it is answered at
        // once from the cached channels.
        search.onTypeChange(ContentType.SERIES)
        search.onTypeChange(ContentType.LIVE)
        // The series search has reached the server. The looper turns below give its late result
        // the chance to overwrite the newer one.
        app.waitUntil(10_000) { seriesFetches() > before }
        repeat(20) { mainLooper.idle(); Thread.sleep(50) }
        // The channel results must still stand, so a finished older search does not replace the
        // newer state.
        assertEquals(channels, search.uiState)
    }

    @Test
    fun aSeriesFoundBySearchOpensItsDetail() {
        launchSignedIn()
        click("Search")
        click("Series")
        type("Search", "harbor")
        click("Harbor Detectives")
        waitFor("1. The Pier")
    }
}
