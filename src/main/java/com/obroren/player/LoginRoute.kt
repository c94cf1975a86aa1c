package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obroren.player.data.CredentialsStore
import com.obroren.player.ui.login.LoginScreen
import com.obroren.player.ui.login.LoginViewModel

internal class LoginRoute(
    private val credentialsStore: CredentialsStore,
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                403895260,
                changed,
                -1,
                "com.obroren.player.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:171)"
            )
        }
        // The factory passes the credentials store into the view model; the default factory could
        // not supply it.
        val factory: ViewModelProvider.Factory = LoginViewModel.Factory(credentialsStore)
        composer.startReplaceableGroup(1729797275)
        sourceInformation(composer, "CC(viewModel)P(3,2,1)*54@2502L7,64@2877L63:ViewModel.kt#3tja67")
        // This fails loudly when composed outside any ViewModelStoreOwner, because there is no
        // scope to keep the view model in.
        val owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.getCurrent(composer, 6)) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Owners that supply default creation extras pass them through; any other owner gets empty
        // extras.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // The view model is scoped to this owner, so recomposition reuses the same instance
        // instead of building a new one.
        val viewModel = viewModel(LoginViewModel::class, owner, null, factory, extras, composer, 4096, 0) as LoginViewModel
        composer.endReplaceableGroup()
        // A fresh handler is made on each composition; it only holds the nav controller.
        LoginScreen(viewModel, LoginCredentialsHandler(navController), composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
