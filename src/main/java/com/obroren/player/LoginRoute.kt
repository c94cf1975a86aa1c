package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obroren.player.data.CredentialsStore
import com.obroren.player.ui.login.LoginScreen
import com.obroren.player.ui.login.LoginViewModel

internal class LoginRoute(
    private val credentialsStore: CredentialsStore,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The factory passes the credentials store into the view model; the default factory could
        // not supply it. The view model is scoped to this back stack entry, so recomposition
        // reuses the same instance instead of building a new one.
        val viewModel: LoginViewModel = viewModel(factory = LoginViewModel.Factory(credentialsStore))
        // A fresh handler is made on each composition; it only holds the nav controller.
        LoginScreen(viewModel, LoginCredentialsHandler(navController))
    }
}
