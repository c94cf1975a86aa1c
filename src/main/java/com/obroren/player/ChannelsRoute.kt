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
import com.obroren.player.ui.channels.ChannelsScreen
import com.obroren.player.ui.channels.ChannelsViewModel

internal class ChannelsRoute(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1373556966,
                changed,
                -1,
                "com.obroren.player.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:301)"
            )
        }
        // A missing argument bundle or categoryId gives an empty category id.
        val arguments = backStackEntry.arguments
        val categoryId = arguments?.getString("categoryId") ?: ""
        // The category id reaches the view model only through this factory, so it is fixed when
        // the view model is first created.
        val factory: ViewModelProvider.Factory = ChannelsViewModel.Factory(categoryId)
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
        // Later compositions reuse the view model already stored for this owner, even if
        // categoryId has changed.
        val viewModel = viewModel(ChannelsViewModel::class, owner, null, factory, extras, composer, 0, 0) as ChannelsViewModel
        composer.endReplaceableGroup()
        // The handler reads this same view model's state to build the play queue.
        ChannelsScreen(viewModel, LiveStreamPlayHandler(viewModel, navController), composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
