/*
 * Composable route body that shows the recently watched screen and sends each entry click to a
 * RecentEntryAction bound to this route's navigation controller.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.library.RecentlyWatchedScreen

class RecentlyWatchedRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        RecentlyWatchedScreen(onEntryClick = RecentEntryAction(navController))
    }
}
