/*
 * Drives the catalog screens of the signed-in app. It checks category labels, the filtering of
 * channels by category and the on-screen order of items, which it reads from the nodes' bounds in
 * the root.
 */
package com.obroren.player

import androidx.compose.ui.test.hasText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Categories, live channels, movies and their sorting, series and episodes. */
class CatalogTest : AppTest() {
    /** The titles as the grid shows them, row by row. */
    private fun onScreenOrder(vararg titles: String): List<String> = titles.sortedWith(
        compareBy({ top(it) }, { left(it) })
    )

    /**
     * Uses the first node with exactly this text; order is read from positions, not from the
     * semantics tree.
     */
    private fun bounds(title: String) = app.onAllNodes(hasText(title)).fetchSemanticsNodes().first().boundsInRoot

    private fun top(title: String) = bounds(title).top.toInt()

    private fun left(title: String) = bounds(title).left.toInt()

    @Test
    fun categoriesShowItemCountsAndMoviesStartWithRecentlyAdded() {
        val scenario = launchSignedIn()
        click("Live TV")
        waitFor("News (3)")
        waitFor("Sports (1)")
        pressBack(scenario)
        click("Movies")
        waitFor("Drama (2)")
        // Recently added sits above the first category, so it leads the movie categories.
        assert(top("Recently added") < top("Action (2)"))
    }

    @Test
    fun aCategoryListsItsChannels() {
        launchSignedIn()
        click("Live TV")
        click("News (3)")
        waitFor("World News")
        waitFor("City News")
        waitFor("Weather Now")
        // Sports One belongs to Sports, so the News list must not show it.
        assertFalse(shows("Sports One"))
    }

    @Test
    fun moviesSortByEachOption() {
        launchSignedIn()
        click("Movies")
        click("Recently added")
        waitFor("Quiet Harbor")
        // The titles in their default order; each other sort option is asserted as a permutation
        // of these indexes.
        val movies = arrayOf("Desert Chase (2019)", "Night Run (2021)", "Quiet Harbor", "Long Winter (2015)")
        // onScreenOrder sorts by top and then by left, so two titles in one row come out left to
        // right.
        assertEquals(listOf(movies[1], movies[2], movies[0], movies[3]), onScreenOrder(*movies))
        click("Default")
        assertEquals(movies.toList(), onScreenOrder(*movies))
        click("Name")
        assertEquals(listOf(movies[0], movies[3], movies[1], movies[2]), onScreenOrder(*movies))
        click("Year")
        assertEquals(listOf(movies[1], movies[0], movies[3], movies[2]), onScreenOrder(*movies))
        click("Rating")
        assertEquals(listOf(movies[3], movies[0], movies[1], movies[2]), onScreenOrder(*movies))
    }

    @Test
    fun aSeriesShowsItsEpisodesBySeason() {
        launchSignedIn()
        click("Series")
        click("Crime (1)")
        click("Harbor Detectives")
        waitFor("1. The Pier")
        waitFor("2. Low Tide")
        // Switching season replaces the episode list, so the first season's episode disappears.
        click("Season 2")
        waitFor("1. New Captain")
        assertFalse(shows("1. The Pier"))
    }
}
