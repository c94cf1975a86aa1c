/*
 * Callback that hides the info dialog by clearing its shared visibility state.
 */
package com.obroren.player.ui.player

import androidx.compose.runtime.MutableState

class CloseInfoDialogAction(
    private val showInfoDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showInfoDialog.value = false
    }
}
