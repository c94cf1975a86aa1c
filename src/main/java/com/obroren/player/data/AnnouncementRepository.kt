/*
 * Fetches the backend announcement in the device language and turns it into one result. It reports
 * an update when the server's latest version code exceeds the installed one; otherwise it returns
 * the title and message, unless that pair was dismissed earlier. dismiss stores "title|message"
 * under one preferences key, so only the latest dismissal is remembered.
 */
package com.obroren.player.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.obroren.player.data.model.AnnouncementResponse

import java.util.Locale

import kotlinx.coroutines.flow.first

private val Context.announcementDataStore: DataStore<Preferences>
        by preferencesDataStore(name = "obroren_announcement")

class AnnouncementRepository(
    private val api: NoirBackendApiService = NetworkModule.noirBackendApiService,
) {
    private val dismissedKey = stringPreferencesKey("last_dismissed_announcement")

    suspend fun check(context: Context): AnnouncementCheckResult? {
        return try {
            val language = Locale.getDefault().language
            val response: AnnouncementResponse = api.getAnnouncement(language)

            // Check for update
            val currentVersionCode = getCurrentVersionCode(context)
            // An update takes priority and hides any announcement. A null code skips this branch.
            // For example, server 12 against installed 10 reports an update.
            if (response.latestVersionCode != null && response.latestVersionCode > currentVersionCode) {
                return AnnouncementCheckResult(updateAvailable = true)
            }

            // Check for announcement
            val title = response.announcement?.title ?: return null
            val message = response.announcement?.message ?: return null

            if (title.isBlank() || message.isBlank()) return null

            // Title "A" and message "B" give "A|B", so a dismissed announcement shows again once
            // either text changes.
            val hash = "$title|$message"
            val prefs = context.announcementDataStore.data.first()
            val lastDismissed = prefs[dismissedKey]

            if (lastDismissed == hash) return null

            AnnouncementCheckResult(
                updateAvailable = false,
                announcementTitle = title,
                announcementMessage = message,
            )
        } catch (_: Exception) {
            // Network, parsing and DataStore errors look the same to callers as having no
            // announcement.
            null // Any failure yields no result
        }
    }

    suspend fun dismiss(context: Context, title: String, message: String) {
        val hash = "$title|$message"
        context.announcementDataStore.edit { prefs ->
            prefs[dismissedKey] = hash
        }
    }

    private fun getCurrentVersionCode(context: Context): Int {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionCode
        } catch (_: Exception) {
            // Makes the comparison in check never true.
            Int.MAX_VALUE // Don't show update if we can't determine version
        }
    }
}
