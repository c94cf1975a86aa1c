/*
 * Checks the start-up update notice and the announcement against rewritten backend data, and
 * checks the recommender's results, its empty answer and its rate limit.
 */
package com.obroren.player

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Recommendations and the announcement or update notice at start. */
class BackendTest : AppTest() {
    @Test
    fun anUpdateNoticeOpensTheDownloadLink() {
        TestServers.writeBackend(latestVersionCode = 2)
        launch()
        waitFor("Update available")
        click("Update")
        // Robolectric records started activities, so the VIEW intent for the download link can be
        // checked without leaving the app.
        val started = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://vendor.example/downloads/app.apk", started.dataString)
        assertFalse(shows("Update available"))
    }

    @Test
    fun anAnnouncementClosedIsNotShownAgain() {
        TestServers.writeBackend(announcement = "Maintenance tonight")
        launch()
        waitFor("Maintenance tonight message")
        click("Close")
        assertFalse(shows("Maintenance tonight"))
        // Counts the announcement requests so far. The wait below makes sure the second launch has
        // asked again before the test asserts the announcement stays hidden.
        val asked = TestServers.backend.log.count { it.contains("/announcement") }
        launch()
        waitFor("Log in")
        app.waitUntil(5_000) { TestServers.backend.log.count { it.contains("/announcement") } > asked }
        app.waitForIdle()
        assertFalse(shows("Maintenance tonight"))
    }

    @Test
    fun recommendationsOpenAMovieAndASeries() {
        val scenario = launchSignedIn()
        click("AI recommend")
        type("What would you like", "a harbor night")
        click("Recommend")
        waitFor("Night Run (2021)")
        waitFor("Its name shares \"night\" with your wish.")
        // Opening the movie shows its detail, and back returns to the same results so the series
        // can be opened next.
        click("Night Run (2021)")
        waitFor("A runner witnesses a crime.")
        pressBack(scenario)
        click("Harbor Detectives")
        waitFor("1. The Pier")
    }

    @Test
    fun recommendationsEmptyAndRateLimited() {
        launchSignedIn()
        click("AI recommend")
        type("What would you like", "zebra")
        click("Recommend")
        waitFor("No recommendations found.")
        // A limit of zero makes the backend refuse the next recommend call.
        TestServers.writeBackend(limitPerMinute = 0)
        click("Recommend")
        waitFor("Too many requests. Please try again in a minute.")
    }
}
