package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obroren.player.ui.vod.VodScreen
import com.obroren.player.ui.vod.VodViewModel

internal class VodRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing categoryId gives an empty string, which is passed on as it is.
        val vodCategoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
        // The category id reaches the view model only through this factory, at the time it is
        // first created; the view model is reused across recompositions for this entry.
        val vodViewModel: VodViewModel = viewModel(factory = VodViewModel.Factory(vodCategoryId))
        VodScreen(vodViewModel, VodPlayHandler(vodViewModel, navController))
    }
}
