/*
 * Invoked as a () -> Unit callback to dismiss an announcement: it may record the dismissal in the
 * background, then clears the shared result state.
 */
package com.obroren.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obroren.player.data.AnnouncementCheckResult
import com.obroren.player.data.AnnouncementRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnnouncementAction(
    private val result: AnnouncementCheckResult,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val announcementResult: MutableState<AnnouncementCheckResult?>
) : () -> Unit {
    override fun invoke() {
        val title = result.announcementTitle
        val message = result.announcementMessage
        // The dismissal is stored only for a plain announcement that has both a title and a
        // message; when an update is available, nothing is recorded.
        if (!result.updateAvailable && title != null && message != null) {
            coroutineScope.launch {
                AnnouncementRepository().dismiss(context, title, message)
            }
        }
        announcementResult.value = null
    }
}
