package com.obroren.player.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obroren.player.R

/** Label content of the player's close button. */
val playerCloseLabel: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(R.string.player_close)) }
