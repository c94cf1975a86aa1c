package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obroren.player.ui.channels.ChannelsScreen
import com.obroren.player.ui.channels.ChannelsViewModel

internal class ChannelsRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle or categoryId gives an empty category id.
        val arguments = backStackEntry.arguments
        val categoryId = arguments?.getString("categoryId") ?: ""
        // The category id reaches the view model only through this factory, so it is fixed when
        // the view model is first created. Later compositions reuse the view model already stored
        // for this back stack entry, even if categoryId has changed.
        val viewModel: ChannelsViewModel = viewModel(factory = ChannelsViewModel.Factory(categoryId))
        // The handler reads this same view model's state to build the play queue.
        ChannelsScreen(viewModel, LiveStreamPlayHandler(viewModel, navController))
    }
}
