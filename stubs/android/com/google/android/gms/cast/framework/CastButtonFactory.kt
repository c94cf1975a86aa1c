/*
 * Stand-in for Google Cast's CastButtonFactory (see CastContext): a click on the button starts a
 * session on the stand-in device, or ends the one that runs.
 */
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        button.setOnClickListener { CastContext.getSharedInstance(context).toggleSession() }
    }
}
