/*
 * Keeps saved entries as one JSON list string under a single key in the favorites DataStore, where
 * an entry is identified by content type plus id. Every read goes through decode, so missing or
 * unreadable data looks like an empty list. Toggle reads, changes and writes the list inside one
 * DataStore edit, so two toggles at once can't overwrite each other's change.
 */
package com.obroren.player.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString

class FavoritesStore(private val context: Context) {

    private val key = stringPreferencesKey("favorites_json")

    /**
     * Emits the decoded list again whenever the stored preferences change.
     */
    val favoritesFlow: Flow<List<SavedEntry>> = context.favoritesDataStore.data.map { prefs ->
        decode(prefs[key])
    }

    suspend fun isFavorite(contentType: ContentType, id: String): Boolean =
        decode(context.favoritesDataStore.data.first()[key])
            .any { it.contentType == contentType && it.id == id }

    suspend fun toggle(entry: SavedEntry) {
        context.favoritesDataStore.edit { prefs ->
            val current = decode(prefs[key]).toMutableList()
            // Matching uses only content type and id, so the saved entry is removed even if its
            // other fields differ from the one passed in.
            val index = current.indexOfFirst { it.contentType == entry.contentType && it.id == entry.id }
            if (index >= 0) {
                current.removeAt(index)
            } else {
                // New favorites are put at the front, so the list runs newest first.
                current.add(0, entry)
            }
            prefs[key] = xtreamJson.encodeToString<List<SavedEntry>>(current)
        }
    }

    // Missing or unreadable stored data yields an empty list.
    private fun decode(raw: String?): List<SavedEntry> = if (raw.isNullOrBlank()) {
        emptyList()
    } else {
        try {
            xtreamJson.decodeFromString<List<SavedEntry>>(raw)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
