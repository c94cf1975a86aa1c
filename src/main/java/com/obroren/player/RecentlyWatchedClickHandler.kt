/*
 * Navigates to the recently watched route when invoked, as a no-argument click callback.
 */
package com.obroren.player

import androidx.navigation.NavHostController

internal class RecentlyWatchedClickHandler(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("recently-watched")
    }
}
