/*
 * Invoked as a () -> Unit callback, it opens a fixed download address with an ACTION_VIEW intent,
 * then clears the shared result state.
 */
package com.obroren.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.obroren.player.data.AnnouncementCheckResult

internal class AnnouncementDownloadAction(
    private val context: Context,
    private val announcementResult: MutableState<AnnouncementCheckResult?>
) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://vendor.example/downloads/app.apk")
            )
        )
        // The state is cleared only after startActivity returns, so if that call throws, the
        // result stays set.
        announcementResult.value = null
    }
}
