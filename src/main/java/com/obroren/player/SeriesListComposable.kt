/*
 * Shows the series list for the categoryId route argument, sending a tapped series to its detail
 * route.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.series.SeriesListScreen
import com.obroren.player.ui.series.SeriesListViewModel

internal class SeriesListComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument gives an empty category id rather than null.
        val categoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
        // viewModel() returns an instance already held by the current owner, so the factory runs
        // only when none exists.
        val viewModel: SeriesListViewModel = viewModel(factory = SeriesListViewModel.Factory(categoryId))
        SeriesListScreen(
            viewModel = viewModel,
            onSeriesClick = SeriesClickHandler(navController),
        )
    }
}
