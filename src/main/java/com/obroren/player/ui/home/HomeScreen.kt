/*
 * Lays out the home menu in one scrolling column. Each entry only calls the lambda it was given,
 * so navigation stays with the caller. The content-type entries come from ContentType.entries, so
 * a new type appears here without changes to this screen. The expiry line reads the process-wide
 * Session, so it shows whatever the login stored there before this screen composes.
 */
package com.obroren.player.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.data.Session
import com.obroren.player.data.formatExpiryDate
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirMist
import com.obroren.player.ui.theme.NoirSurface700

/**
 * Start screen after login: one entry per content type, the saved lists and the recommender, with
 * search and settings at the top and the account's expiry and the app's version at the bottom.
 */
@Composable
fun HomeScreen(
    onContentTypeClick: (ContentType) -> Unit,
    onSearchClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onRecentlyWatchedClick: () -> Unit,
    onRecommendClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    val context = LocalContext.current
    // versionName can be null, and orEmpty keeps the label from printing null; the package lookup
    // runs again on every recomposition.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    // verticalScroll lets the column grow past short screens; the tests use a 1000dp tall screen
    // so home shows whole.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "ObroRen",
                modifier = Modifier.size(56.dp),
            )
            Spacer(Modifier.weight(1f))
            // tvFocusable comes before padding, so the focus highlight and the click area cover
            // the padding around the icon too.
            Box(Modifier.tvFocusable(onClick = onSearchClick).padding(12.dp)) { SearchIcon() }
            Box(Modifier.tvFocusable(onClick = onSettingsClick).padding(12.dp)) { SettingsIcon() }
        }
        Text(stringResource(R.string.home_promo), color = NoirMist)
        // One entry per enum constant, in declaration order, and the clicked type is passed back
        // to onContentTypeClick.
        ContentType.entries.forEach { type ->
            HomeEntry(stringResource(type.labelRes)) { onContentTypeClick(type) }
        }
        HomeEntry(stringResource(R.string.home_ai_recommend), onRecommendClick)
        HomeEntry(stringResource(R.string.home_favorites), onFavoritesClick)
        HomeEntry(stringResource(R.string.home_recently_watched), onRecentlyWatchedClick)
        // An account without a known expiry shows no expiry line.
        formatExpiryDate(Session.expDate)?.let {
            Text(stringResource(R.string.home_expiry_label, it), color = NoirMist)
        }
        // version is empty when the package has no versionName, so the label then shows no number.
        Text(stringResource(R.string.home_version_label, version), color = NoirMist)
        Text(stringResource(R.string.home_update_link), color = NoirMist)
    }
}

/**
 * A full-width bold row; tvFocusable and background take the same rounded shape, so the focus
 * outline follows the fill.
 */
@Composable
private fun HomeEntry(label: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Text(
        text = label,
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(shape = shape, onClick = onClick)
            .background(NoirSurface700, shape)
            .padding(horizontal = 20.dp, vertical = 18.dp),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold,
    )
}
