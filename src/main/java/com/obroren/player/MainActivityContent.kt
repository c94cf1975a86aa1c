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
import androidx.navigation.NavType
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
import kotlinx.coroutines.launch

@Composable
fun MainActivityContent(
    savedCredentials: Credentials?,
    credentialsStore: CredentialsStore
) {
    val navController: NavHostController = rememberNavController()
    // The start screen is chosen once from the credentials passed in at composition; changing them
    // later does not move the NavHost.
    val startDestination = if (savedCredentials != null) "home" else "login"

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val announcement = remember { mutableStateOf<AnnouncementCheckResult?>(null) }

    // Keyed on Unit, the announcement check runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        val checkResult = checkForAnnouncement(context)
        announcement.value = checkResult
    }

    // A null result means nothing to show, either because the check found nothing or because the
    // dialog was answered.
    announcement.value?.let { result ->
        AnnouncementDialog(
            updateAvailable = result.updateAvailable,
            title = result.announcementTitle,
            message = result.announcementMessage,
            onConfirm = {
                scope.launch {
                    // Marking the hash seen before clearing state means a later check can compare
                    // against it; the dialog disappears only after the mark has been written.
                    markAnnouncementSeen(context, result.serverHash)
                    announcement.value = null
                }
            },
            onDismiss = {
                announcement.value?.let { markAnnouncementSeen(context, it.serverHash) }
                announcement.value = null
            }
        )
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable("login") {
            LoginRoute(
                credentialsStore = credentialsStore,
                onLoginSuccess = {
                    navController.navigate("home") {
                        // Removing login from the back stack stops Back on home from returning to
                        // the login screen.
                        popUpTo("login") { inclusive = true }
                    }
                }
            )
        }
        composable("home") {
            HomeRoute(
                onLiveTvClick = { navController.navigate("categories/LIVE") },
                onMoviesClick = { navController.navigate("categories/VOD") },
                onSeriesClick = { navController.navigate("categories/SERIES") },
                onRecommendClick = { navController.navigate("recommend") },
                onSearchClick = { navController.navigate("search") },
                onFavoritesClick = { navController.navigate("favorites") },
                onRecentlyWatchedClick = { navController.navigate("recently-watched") },
                onSettingsClick = { navController.navigate("settings") }
            )
        }
        composable("recommend") {
            RecommendRoute(navController = navController)
        }
        composable("search") {
            SearchRoute(navController = navController)
        }
        composable("favorites") {
            FavoritesRoute(
                onPlayLiveChannel = { playable, channels ->
                    PlayerLauncher.setPlayState(playable, channels)
                    navController.navigate("player") { launchSingleTop = true }
                },
                onPlayVod = { vodStream ->
                    navController.navigate("moviedetail/${vodStream.streamId}")
                },
                onPlaySeries = { seriesInfo ->
                    PlayerLauncher.setRecommendSeries(seriesInfo)
                    navController.navigate("seriesdetail/${seriesInfo.seriesId}")
                }
            )
        }
        composable("recently-watched") {
            RecentlyWatchedRoute(
                onPlayLiveChannel = { playable ->
                    PlayerLauncher.setPlaying(playable)
                    navController.navigate("player") { launchSingleTop = true }
                },
                onPlayVod = { vodStream, duration, position ->
                    PlayerLauncher.setPlayingVod(vodStream, duration, position)
                    navController.navigate("player") { launchSingleTop = true }
                },
                onPlaySeries = { streamId, title, coverUrl, seasonNum, episodeNum, epTitle, ext, duration, position ->
                    navController.navigate("seriesdetail/$streamId")
                }
            )
        }
        composable("settings") {
            SettingsScreen(
                onLogout = {
                    navController.navigate("login") {
                        // Popping home inclusively clears everything above and including home, so
                        // Back after logout cannot reach screens from the signed-out session.
                        popUpTo("home") { inclusive = true }
                    }
                }
            )
        }
        composable(
            "categories/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType })
        ) { backStackEntry ->
            val typeStr = backStackEntry.arguments?.getString("type") ?: "LIVE"
            // valueOf throws IllegalArgumentException for any name not in ContentType; only the
            // three routes built from home ("LIVE", "VOD", "SERIES") are passed here, and a
            // missing argument falls back to "LIVE".
            val type = ContentType.valueOf(typeStr)
            // The factory is keyed only by class, so the ViewModel is scoped to this back stack
            // entry; each categories/{type} entry gets its own instance built with its own type.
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
                        // Both ID and name were passed through Uri.encode so that a slash or other
                        // reserved character in either cannot split or corrupt the route path.
                        ContentType.LIVE -> navController.navigate("channels/$encId/$encName")
                        ContentType.VOD -> navController.navigate("vod/$encId")
                        ContentType.SERIES -> navController.navigate("serieslist/$encId")
                        else -> {}
                    }
                }
            )
        }
        composable(
            "channels/{categoryId}/{categoryName}",
            arguments = listOf(
                navArgument("categoryId") { type = NavType.StringType },
                navArgument("categoryName") { type = NavType.StringType }
            )
        ) {
            ChannelsRoute(navController = navController)
        }
        composable(
            "vod/{categoryId}",
            arguments = listOf(navArgument("categoryId") { type = NavType.StringType })
        ) {
            VodRoute(navController = navController)
        }
        composable(
            "moviedetail/{vodId}",
            arguments = listOf(navArgument("vodId") { type = NavType.StringType })
        ) {
            MovieDetailRoute(navController = navController)
        }
        composable(
            "serieslist/{categoryId}",
            arguments = listOf(navArgument("categoryId") { type = NavType.StringType })
        ) { backStackEntry ->
            SeriesListRoute(
                onSeriesClick = { series ->
                    PlayerLauncher.setRecommendSeries(series)
                    navController.navigate("seriesdetail/${series.seriesId}")
                }
            )
        }
        composable(
            "seriesdetail/{seriesId}",
            arguments = listOf(navArgument("seriesId") { type = NavType.StringType })
        ) {
            SeriesDetailRoute(navController = navController)
        }
        composable("player") {
            PlayerRoute(navController = navController)
        }
    }
}
