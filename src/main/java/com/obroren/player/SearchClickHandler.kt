/*
 * Navigates to the search route when invoked, as a no-argument click callback.
 */
package com.obroren.player

import androidx.navigation.NavHostController

internal class SearchClickHandler(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("search")
    }
}
