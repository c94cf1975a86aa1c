/*
 * Builds a media route button for the given context and passes it to the Cast framework's setup
 * before returning it.
 */
package com.obroren.player.ui.player

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory

object MediaRouteButtonFactory : (Context) -> MediaRouteButton {
    override fun invoke(ctx: Context): MediaRouteButton {
        return MediaRouteButton(ctx).also {
            // Setup runs inside also, so the caller gets the button already configured.
            CastButtonFactory.setUpMediaRouteButton(ctx, it)
        }
    }
}
