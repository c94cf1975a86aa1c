package com.obroren.player.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.obroren.player.R
import com.obroren.player.ui.theme.NoirInk

/**
 * Both icons tint with NoirInk and take their text from string resources, so screen readers
 * announce a localized label.
 */
@Composable
fun SearchIcon() {
    Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.home_search), tint = NoirInk)
}

/**
 * Same pattern as SearchIcon, with the settings label.
 */
@Composable
fun SettingsIcon() {
    Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.home_settings), tint = NoirInk)
}
