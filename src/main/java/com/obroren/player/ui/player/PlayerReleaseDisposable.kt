/*
 * Frees both players when the effect is disposed: the local player always, and the cast player
 * only if one exists.
 */
package com.obroren.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.cast.CastPlayer
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseDisposable(
    private val exoPlayer: ExoPlayer,
    private val castPlayer: CastPlayer?
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
        castPlayer?.release()
    }
}
