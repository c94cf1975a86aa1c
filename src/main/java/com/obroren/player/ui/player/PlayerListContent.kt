/*
 * Renders the playlist in a height-capped lazy column and shares two states with the caller: the
 * current index and the list dialog flag. Each row compares its position with the current index to
 * pick its colour and weight. A click writes the row's index first, then hides the dialog.
 */
package com.obroren.player.ui.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.obroren.player.data.PlayableItem
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirAccent
import com.obroren.player.ui.theme.NoirInk

// Selectable list of playable items; picking one switches playback and closes the dialog.
class PlayerListContent(
    private val playableItems: List<PlayableItem>,
    private val currentIndex: MutableIntState,
    private val showListDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Caps the height at 480dp so a long playlist scrolls instead of growing without bound.
        LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
            itemsIndexed(playableItems) { i, item ->
                val isActive = i == currentIndex.intValue
                Text(
                    text = item.title,
                    color = if (isActive) NoirAccent else NoirInk,
                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.fillMaxWidth()
                        .tvFocusable(
                            onClick = {
                                currentIndex.intValue = i
                                showListDialog.value = false
                            }
                        )
                        .padding(horizontal = 20.dp, vertical = 14.dp)
                )
            }
        }
    }
}
