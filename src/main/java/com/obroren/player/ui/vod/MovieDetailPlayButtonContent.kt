package com.obroren.player.ui.vod

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obroren.player.R

// Content of the play button on the movie detail screen.
internal val MovieDetailPlayButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = null
    )
    Text(
        text = stringResource(R.string.movie_play),
        modifier = Modifier.padding(start = 8.dp)
    )
}
