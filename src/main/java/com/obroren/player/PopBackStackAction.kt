/*
 * Pops the current destination off the back stack, ignoring whether a pop happened.
 */
package com.obroren.player

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
