/*
 * Runs the repository check and publishes its result into the shared state; it suspends, so it
 * must be called from a coroutine.
 */
package com.obroren.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obroren.player.data.AnnouncementCheckResult
import com.obroren.player.data.AnnouncementRepository

suspend fun announcementCheck(
    context: Context,
    announcementResult: MutableState<AnnouncementCheckResult?>
) {
    val repository = AnnouncementRepository()
    val result = repository.check(context)
    announcementResult.value = result
}
