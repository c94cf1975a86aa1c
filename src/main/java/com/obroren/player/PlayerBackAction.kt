/*
 * Back handler for the player that pops the top back stack entry.
 */
package com.obroren.player

import androidx.navigation.NavHostController

class PlayerBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
