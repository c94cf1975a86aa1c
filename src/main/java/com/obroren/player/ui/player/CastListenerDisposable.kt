/*
 * Compose effect cleanup that detaches the cast session listener on dispose, and does nothing when
 * there is no cast player.
 */
package com.obroren.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.cast.CastPlayer

class CastListenerDisposable(
    private val castPlayer: CastPlayer?
) : DisposableEffectResult {
    override fun dispose() {
        castPlayer?.setSessionAvailabilityListener(null)
    }
}
