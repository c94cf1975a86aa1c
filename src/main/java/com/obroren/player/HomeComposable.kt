/*
 * Builds the home screen for its route, wiring each home action to a handler that navigates with
 * the same controller.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.home.HomeScreen

internal class HomeComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, it: NavBackStackEntry) {
        // Handlers are passed by position, so this order must match HomeScreen's parameter order.
        HomeScreen(
            ContentTypeClickHandler(navController),
            SearchClickHandler(navController),
            FavoritesClickHandler(navController),
            RecentlyWatchedClickHandler(navController),
            RecommendClickHandler(navController),
            SettingsClickHandler(navController),
        )
    }
}
