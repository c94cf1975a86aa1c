/*
 * Saves the submitted credentials to the shared session, then navigates home with the PopUpToLogin
 * options.
 */
package com.obroren.player

import androidx.navigation.NavHostController
import com.obroren.player.data.Credentials
import com.obroren.player.data.Session

internal class LoginCredentialsHandler(
    private val navController: NavHostController,
) : (Credentials) -> Unit {
    override fun invoke(credentials: Credentials) {
        Session.credentials = credentials
        // This runs after the credentials are stored, so the destination already finds them set.
        navController.navigate("home", PopUpToLogin)
    }
}
