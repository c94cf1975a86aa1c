/*
 * Composable route body that shows the favorites screen and sends each entry click to a
 * FavoriteEntryAction bound to this route's navigation controller.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.library.FavoritesScreen

class FavoritesRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        FavoritesScreen(onEntryClick = FavoriteEntryAction(navController))
    }
}
