/*
 * Composable route body for series detail. It reads the seriesId argument from the back stack
 * entry, builds the view model through its factory, and hands the screen an EpisodePlaybackHandler
 * bound to the navigation controller.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.series.SeriesDetailScreen
import com.obroren.player.ui.series.SeriesDetailViewModel

class SeriesDetailRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or a missing seriesId becomes an empty id, not null.
        val viewModel: SeriesDetailViewModel = viewModel(
            factory = SeriesDetailViewModel.Factory(backStackEntry.arguments?.getString("seriesId").orEmpty())
        )
        SeriesDetailScreen(viewModel, EpisodePlaybackHandler(navController))
    }
}
