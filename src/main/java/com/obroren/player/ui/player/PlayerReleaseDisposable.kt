package com.obroren.player.ui.player

class PlayerReleaseDisposable(
    private val exoPlayer: androidx.media3.exoplayer.ExoPlayer,
    private val castPlayer: androidx.media3.cast.CastPlayer?
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // Releases both players when the effect is disposed; the cast player is optional and
        // skipped when null.
        exoPlayer.release()
        castPlayer?.release()
    }
}
