/*
 * Shows a movie's detail screen for the vodId route argument, where play opens the player and back
 * pops the stack.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.vod.MovieDetailScreen
import com.obroren.player.ui.vod.MovieDetailViewModel

internal class MovieDetailComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument gives an empty id instead of null.
        val vodId = backStackEntry.arguments?.getString("vodId") ?: ""
        // viewModel() reuses an instance already held by the current owner, so the factory runs
        // only on first creation.
        val viewModel: MovieDetailViewModel = viewModel(factory = MovieDetailViewModel.Factory(vodId))
        MovieDetailScreen(
            viewModel = viewModel,
            onPlayClick = OpenPlayerAction(navController),
            onBack = PopBackStackAction(navController),
        )
    }
}
