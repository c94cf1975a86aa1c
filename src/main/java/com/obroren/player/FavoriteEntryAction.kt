/*
 * Click handler for a favorite entry that hands the entry and the navigation controller to
 * playSavedEntry.
 */
package com.obroren.player

import androidx.navigation.NavHostController

import com.obroren.player.data.SavedEntry

class FavoriteEntryAction(private val navController: NavHostController) : (SavedEntry) -> Unit {
    override fun invoke(entry: SavedEntry) {
        playSavedEntry(navController, entry)
    }
}
