package com.obroren.player.ui.player

class CloseInfoDialogAction(
    private val showInfoDialog: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Hides the info dialog by clearing its visibility flag.
        showInfoDialog.value = false
    }
}
