/*
 * Mirrors cast session availability into a Compose state flag, so any UI reading isCasting
 * recomposes when a session starts or ends.
 */
package com.obroren.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.cast.SessionAvailabilityListener

class CastSessionListener(
    private val isCasting: MutableState<Boolean>
) : SessionAvailabilityListener {
    override fun onCastSessionAvailable() {
        isCasting.value = true
    }

    override fun onCastSessionUnavailable() {
        isCasting.value = false
    }
}
