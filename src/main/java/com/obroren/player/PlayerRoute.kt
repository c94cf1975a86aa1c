/*
 * Composable route body that shows the player screen and gives it a PlayerBackAction, so leaving
 * the player pops the navigation back stack.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.player.PlayerScreen

class PlayerRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        PlayerScreen(onBack = PlayerBackAction(navController))
    }
}
