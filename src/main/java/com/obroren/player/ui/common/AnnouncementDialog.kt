/*
 * Shows a modal dialog in one of two modes: with an update available it shows fixed localized
 * update text plus update and close buttons, otherwise the caller's title and message, falling
 * back to empty text when null, with a single close button.
 */
package com.obroren.player.ui.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obroren.player.R

/**
 * Back presses, outside taps and every close button all call onDismiss; onUpdateClick can only
 * fire while isUpdateAvailable is true.
 */
@Composable
fun AnnouncementDialog(
    isUpdateAvailable: Boolean,
    title: String?,
    message: String?,
    onDismiss: () -> Unit,
    onUpdateClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (isUpdateAvailable) {
                TextButton(onClick = onUpdateClick) {
                    Text(stringResource(R.string.announcement_update_button))
                }
            } else {
                // Without an update, close fills the confirm slot and the dismiss slot stays
                // empty, so exactly one button shows.
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.announcement_close_button))
                }
            }
        },
        dismissButton = {
            if (isUpdateAvailable) {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.announcement_close_button))
                }
            }
        },
        title = {
            Text(
                if (isUpdateAvailable) stringResource(R.string.announcement_update_title)
                else title ?: ""
            )
        },
        text = {
            Text(
                if (isUpdateAvailable) stringResource(R.string.announcement_update_message)
                else message ?: ""
            )
        }
    )
}
