/*
 * Click handler for a recently watched entry that plays it through playSavedEntry, as the
 * favorites handler does.
 */
package com.obroren.player

import androidx.navigation.NavHostController

import com.obroren.player.data.SavedEntry

class RecentEntryAction(private val navController: NavHostController) : (SavedEntry) -> Unit {
    override fun invoke(entry: SavedEntry) {
        playSavedEntry(navController, entry)
    }
}
