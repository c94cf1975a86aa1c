/*
 * Stand-in for Google Cast's CastContext: Play services and a cast device can't run here. It holds
 * one stand-in cast device per process, whose session the cast button starts and ends; the
 * stand-in CastPlayer follows that session.
 */
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor() {
    private val sessionListeners = mutableListOf<(Boolean) -> Unit>()

    var isSessionActive = false
        private set

    internal fun toggleSession() {
        isSessionActive = !isSessionActive
        sessionListeners.toList().forEach { it(isSessionActive) }
    }

    internal fun addSessionListener(listener: (Boolean) -> Unit) {
        sessionListeners += listener
    }

    internal fun removeSessionListener(listener: (Boolean) -> Unit) {
        sessionListeners -= listener
    }

    companion object {
        private var instance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext =
            instance ?: CastContext().also { instance = it }
    }
}
