package com.obroren.player.ui.player

class CastSessionListener(
    private val isCasting: androidx.compose.runtime.MutableState<Boolean>
) : androidx.media3.cast.SessionAvailabilityListener {
    /**
     * Mirrors cast session availability into Compose state so the UI recomposes when casting
     * starts or stops.
     */
    override fun onCastSessionAvailable() {
        isCasting.value = true
    }

    override fun onCastSessionUnavailable() {
        isCasting.value = false
    }
}
