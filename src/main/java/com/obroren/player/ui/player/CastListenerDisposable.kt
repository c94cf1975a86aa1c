package com.obroren.player.ui.player

class CastListenerDisposable(
    private val castPlayer: androidx.media3.cast.CastPlayer?
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // Clears the availability listener so the cast player stops writing casting state after
        // the effect leaves composition.
        castPlayer?.setSessionAvailabilityListener(null)
    }
}
