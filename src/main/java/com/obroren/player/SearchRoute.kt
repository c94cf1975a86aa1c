/*
 * Composable route body for search. It gets a SearchViewModel scoped to the current
 * ViewModelStoreOwner and passes it to the search screen, along with a SearchResultAction for
 * result clicks.
 */
package com.obroren.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.obroren.player.ui.search.SearchScreen
import com.obroren.player.ui.search.SearchViewModel

class SearchRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val viewModel: SearchViewModel = viewModel()
        SearchScreen(viewModel, SearchResultAction(navController))
    }
}
