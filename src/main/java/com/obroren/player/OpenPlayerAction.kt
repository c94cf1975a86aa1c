/*
 * Navigates to the player route when invoked, with no arguments or options.
 */
package com.obroren.player

import androidx.navigation.NavHostController

internal class OpenPlayerAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("player")
    }
}
