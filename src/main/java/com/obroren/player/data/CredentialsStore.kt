/*
 * Persists the login host, username, password and an optional expiry string in a Preferences
 * DataStore and exposes them as flows. save writes the three credential fields in one edit and
 * writes the expiry only when one is given, so an earlier expiry survives a save without one.
 * clear removes every key, including the expiry.
 */
package com.obroren.player.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The property delegate keeps one DataStore for this file name, so every CredentialsStore built
 * from a Context reads and writes the same store.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "obroren_credentials")

class CredentialsStore(private val context: Context) {

    /** Emits the saved Credentials, or null if any of them is missing */
    val credentialsFlow: Flow<Credentials?> = context.dataStore.data.map { prefs ->
        val host     = prefs[Keys.HOST]
        val username = prefs[Keys.USERNAME]
        val password = prefs[Keys.PASSWORD]
        if (host != null && username != null && password != null) {
            Credentials(host, username, password)
        } else null
    }

    // Emits the stored expiry string, or null when none was saved or after clear.
    val expDateFlow: Flow<String?> = context.dataStore.data.map { prefs -> prefs[Keys.EXP_DATE] }

    /** Persist credentials and, if given, the expiry date */
    suspend fun save(credentials: Credentials, expDate: String? = null) {
        context.dataStore.edit { prefs ->
            prefs[Keys.HOST]     = credentials.host
            prefs[Keys.USERNAME] = credentials.username
            prefs[Keys.PASSWORD] = credentials.password
            if (expDate != null) prefs[Keys.EXP_DATE] = expDate
        }
    }

    /** Clears all stored preferences */
    suspend fun clear() {
        context.dataStore.edit { it.clear() }
    }

    private object Keys {
        val HOST     = stringPreferencesKey("host")
        val USERNAME = stringPreferencesKey("username")
        val PASSWORD = stringPreferencesKey("password")
        val EXP_DATE = stringPreferencesKey("exp_date")
    }
}
