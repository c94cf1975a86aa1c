/*
 * Stand-in for the media router's cast button, which needs Play services' routes to show: a plain
 * button with the word "Cast", linked to the stand-in device by CastButtonFactory.
 */
package androidx.mediarouter.app

import android.content.Context
import android.widget.Button

class MediaRouteButton(context: Context) : Button(context) {
    init {
        text = "Cast"
        // The player gives it a 52 dp square: without a button's padding the word fits on one line.
        isSingleLine = true
        setPadding(0, 0, 0, 0)
    }
}
