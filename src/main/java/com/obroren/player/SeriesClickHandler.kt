/*
 * Opens the detail route for a clicked series; items without a series id do nothing.
 */
package com.obroren.player

import android.net.Uri

import androidx.navigation.NavHostController

import com.obroren.player.data.model.SeriesSummary

internal class SeriesClickHandler(private val navController: NavHostController) : (SeriesSummary) -> Unit {
    override fun invoke(series: SeriesSummary) {
        val id = series.seriesId ?: return
        // Encoding keeps the id a single path segment: "a/b" becomes "a%2Fb".
        navController.navigate("seriesdetail/" + Uri.encode(id))
    }
}
