package com.obroren.player.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer

private val Context.recentlyWatchedDataStore by preferencesDataStore(name = "obroren_recently_watched")

/** Maximum entries retained in the recently-watched shelf. */
private const val MAX_ENTRIES = 20

/**
 * Persists the user's most-recently opened titles as a single JSON list under one DataStore key.
 * Most-recent-first, capped at [MAX_ENTRIES].
 */
class RecentlyWatchedStore(private val context: Context) {

    private val key = stringPreferencesKey("recently_watched_json")

    /** Emits the ordered list (most-recent first). Falls back to empty. */
    val recentlyWatchedFlow: Flow<List<SavedEntry>> = context.recentlyWatchedDataStore.data.map { prefs ->
        decode(prefs[key])
    }

    /**
     * Records [entry] as the most-recently-watched, de-duplicating by type+id, then trims the list
     * to [MAX_ENTRIES].
     */
    suspend fun record(entry: SavedEntry) {
        // The read, de-dupe, prepend and trim all run inside one edit transaction, so two
        // concurrent record calls cannot drop each other's entry.
        context.recentlyWatchedDataStore.edit { prefs ->
            val decoded = decode(prefs[key]).toMutableList()
            // De-dupe by logical title — re-opening the same title moves it to the top instead of
            // storing two rows for it.
            decoded.removeAll { it.contentType == entry.contentType && it.id == entry.id }
            // Inserting after the removal keeps exactly one row per type and id, with the newest
            // at index 0.
            decoded.add(0, entry)
            // Trim oldest entries beyond the cap.
            while (decoded.size > MAX_ENTRIES) decoded.removeAt(decoded.size - 1)
            // A corrupt stored value decoded as empty, so the first write after corruption
            // replaces it with a list holding only this entry.
            prefs[key] = xtreamJson.encodeToString(ListSerializer(SavedEntry.serializer()), decoded)
        }
    }

    /** Decode the persisted JSON, returning an empty list if it is null, blank, or corrupt. */
    private fun decode(raw: String?): List<SavedEntry> {
        if (raw.isNullOrBlank()) return emptyList()
        return try {
            // The serializer must match the one used in record, or every read falls back to empty.
            xtreamJson.decodeFromString(ListSerializer(SavedEntry.serializer()), raw)
        } catch (_: Exception) {
            emptyList()
        }
    }
}
