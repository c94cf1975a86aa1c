/*
 * Handles a series click by opening the series detail route with the URL-encoded series id; a
 * series with no id is ignored.
 */
package com.obroren.player

import android.net.Uri

import androidx.navigation.NavHostController

import com.obroren.player.data.model.SeriesSummary

class RecommendSeriesAction(private val navController: NavHostController) : (SeriesSummary) -> Unit {
    override fun invoke(series: SeriesSummary) {
        val seriesId = series.seriesId ?: return
        navController.navigate("seriesdetail/" + Uri.encode(seriesId))
    }
}
