package com.obroren.player

import androidx.navigation.NavHostController

/**
 * Navigates to the settings route when invoked, as a no-argument click callback.
 */
internal class SettingsClickHandler(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings")
    }
}
