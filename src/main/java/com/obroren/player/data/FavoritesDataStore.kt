/*
 * Gives every Context one shared Preferences DataStore, named "obroren_favorites", created lazily
 * by the preferencesDataStore delegate.
 */
package com.obroren.player.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.favoritesDataStore: DataStore<Preferences> by preferencesDataStore(name = "obroren_favorites")
