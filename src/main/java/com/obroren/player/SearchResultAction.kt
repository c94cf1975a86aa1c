/*
 * Handles a click on a search result. Series results open the series detail route; every other
 * content type is wrapped in a SavedEntry and played through playSavedEntry.
 */
package com.obroren.player

import android.net.Uri

import androidx.navigation.NavHostController

import com.obroren.player.data.ContentType
import com.obroren.player.data.SavedEntry
import com.obroren.player.ui.search.SearchResult

class SearchResultAction(private val navController: NavHostController) : (SearchResult) -> Unit {
    override fun invoke(result: SearchResult) {
        if (result.contentType == ContentType.SERIES) {
            navController.navigate("seriesdetail/" + Uri.encode(result.id))
        } else {
            // A non-series result that has no URL is ignored.
            val url = result.url ?: return
            playSavedEntry(
                navController,
                SavedEntry(result.contentType, result.id, result.title, result.iconUrl, url)
            )
        }
    }
}
