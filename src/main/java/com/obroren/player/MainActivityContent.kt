/*
 * Builds the app's root Compose UI: it picks "login" or "home" as the start route depending on
 * whether saved credentials exist, runs an announcement check once and shows a dialog while its
 * result is non-null, and hosts a navigation graph of string routes. The categories destination
 * turns a clicked category into a path such as channels/{categoryId}/{categoryName}, which the
 * matching destination declares through its argument builders. Most destinations hand rendering to
 * route objects built from the shared nav controller.
 */
package com.obroren.player

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.obroren.player.data.AnnouncementCheckResult
import com.obroren.player.data.ContentType
import com.obroren.player.data.Credentials
import com.obroren.player.data.CredentialsStore
import com.obroren.player.ui.channels.CategoriesScreen
import com.obroren.player.ui.channels.CategoriesViewModel
import com.obroren.player.ui.common.AnnouncementDialog
import com.obroren.player.ui.settings.SettingsScreen

@Composable
fun MainActivityContent(
    savedCredentials: Credentials?,
    credentialsStore: CredentialsStore
) {
    val navController: NavHostController = rememberNavController()
    // A non-null credentials object is enough to skip the login screen; its contents are not
    // checked here.
    val startDestination = if (savedCredentials != null) "home" else "login"

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null hides the dialog, and remember keeps the result across recompositions.
    val announcement = remember { mutableStateOf<AnnouncementCheckResult?>(null) }

    // Keyed on Unit, so the check runs once while this composable stays in composition. Writing
    // its result into the state triggers recomposition, which shows the dialog.
    LaunchedEffect(Unit) {
        announcementCheck(context, announcement)
    }

    announcement.value?.let { result ->
        AnnouncementDialog(
            isUpdateAvailable = result.updateAvailable,
            title = result.announcementTitle,
            message = result.announcementMessage,
            // Close remembers a plain announcement so a later check does not show it again.
            onDismiss = AnnouncementAction(result, scope, context, announcement),
            onUpdateClick = AnnouncementDownloadAction(context, announcement)
        )
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable("login") {
            // The route object is invoked with the destination's scope receiver and the back stack
            // entry.
            LoginRoute(credentialsStore, navController)(this, it)
        }
        composable("home") {
            HomeComposable(navController)(this, it)
        }
        composable("recommend") {
            with(RecommendRoute(navController)) { invoke(it) }
        }
        composable("search") {
            with(SearchRoute(navController)) { invoke(it) }
        }
        composable("favorites") {
            with(FavoritesRoute(navController)) { invoke(it) }
        }
        composable("recently-watched") {
            with(RecentlyWatchedRoute(navController)) { invoke(it) }
        }
        composable("settings") {
            SettingsScreen(
                onLoggedOut = {
                    navController.navigate("login") {
                        // Popping "home" inclusively also removes every screen above it, so
                        // pressing back on the login screen cannot return to logged-in screens.
                        popUpTo("home") { inclusive = true }
                    }
                }
            )
        }
        composable(
            "categories/{type}",
            arguments = listOf(navArgument("type", ContentTypeArgumentBuilder))
        ) { backStackEntry ->
            val typeStr = backStackEntry.arguments?.getString("type") ?: "LIVE"
            val type = ContentType.valueOf(typeStr)
            // The factory passes the type into the view model. Inside a NavHost destination the
            // view model is scoped to this back stack entry.
            val vm: CategoriesViewModel = viewModel(
                factory = CategoriesViewModel.Factory(type)
            )
            CategoriesScreen(
                viewModel = vm,
                onCategoryClick = { cat ->
                    val catId = cat.categoryId ?: return@CategoriesScreen
                    val encId = Uri.encode(catId)
                    val encName = Uri.encode(cat.categoryName ?: "")
                    when (type) {
                        ContentType.LIVE -> navController.navigate("channels/$encId/$encName")
                        ContentType.VOD -> navController.navigate("vod/$encId")
                        ContentType.SERIES -> navController.navigate("serieslist/$encId")
                        else -> {}
                    }
                }
            )
        }
        // Both arguments come from the categories click above, which encodes them before building
        // the path.
        composable(
            "channels/{categoryId}/{categoryName}",
            arguments = listOf(
                navArgument("categoryId", CategoryIdArgumentBuilder),
                navArgument("categoryName", CategoryNameArgumentBuilder)
            )
        ) {
            ChannelsRoute(navController)(this, it)
        }
        composable(
            "vod/{categoryId}",
            arguments = listOf(navArgument("categoryId", CategoryIdArgumentBuilder))
        ) {
            VodRoute(navController)(this, it)
        }
        composable(
            "moviedetail/{vodId}",
            arguments = listOf(navArgument("vodId", VodIdArgumentBuilder))
        ) {
            MovieDetailComposable(navController)(this, it)
        }
        composable(
            "serieslist/{categoryId}",
            arguments = listOf(navArgument("categoryId", CategoryIdArgumentBuilder))
        ) {
            SeriesListComposable(navController)(this, it)
        }
        composable(
            "seriesdetail/{seriesId}",
            arguments = listOf(navArgument("seriesId", SeriesIdArgumentBuilder))
        ) {
            with(SeriesDetailRoute(navController)) { invoke(it) }
        }
        composable("player") {
            with(PlayerRoute(navController)) { invoke(it) }
        }
    }
}
