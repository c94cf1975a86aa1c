/*
 * Composable route body for recommendations. It gets a RecommendViewModel and passes it to the
 * screen, with movie clicks going to RecommendMovieAction and series clicks going to
 * RecommendSeriesAction.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.recommend.RecommendScreen
import com.obroren.player.ui.recommend.RecommendViewModel

class RecommendRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // viewModel() is scoped to the current ViewModelStoreOwner, so recomposition reuses the
        // same instance.
        val viewModel: RecommendViewModel = viewModel()
        RecommendScreen(
            viewModel = viewModel,
            onMovieClick = RecommendMovieAction(navController),
            onSeriesClick = RecommendSeriesAction(navController)
        )
    }
}
