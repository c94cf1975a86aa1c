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
import com.obroren.player.ui.vod.VodScreen
import com.obroren.player.ui.vod.VodViewModel

internal class VodRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                455649371,
                changed,
                -1,
                "com.obroren.player.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:333)"
            )
        }
        // A missing categoryId gives an empty string, which is passed on as it is.
        val vodCategoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
        // The category id reaches the view model only through this factory, at the time it is
        // first created.
        val factory: ViewModelProvider.Factory = VodViewModel.Factory(vodCategoryId)
        composer.startReplaceableGroup(1729797275)
        sourceInformation(composer, "CC(viewModel)P(3,2,1)*54@2502L7,64@2877L63:ViewModel.kt#3tja67")
        // This fails loudly when composed outside any ViewModelStoreOwner.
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
        // The view model is reused across recompositions for this owner.
        val vodViewModel = viewModel(VodViewModel::class, owner, null, factory, extras, composer, 0, 0) as VodViewModel
        composer.endReplaceableGroup()
        VodScreen(vodViewModel, VodPlayHandler(vodViewModel, navController), composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
