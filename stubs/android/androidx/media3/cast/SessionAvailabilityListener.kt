/*
 * Stand-in for media3-cast's listener (media3-cast needs Google Cast's framework, which can't run
 * here): told when a session on the stand-in device starts and ends.
 */
package androidx.media3.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()

    fun onCastSessionUnavailable()
}
