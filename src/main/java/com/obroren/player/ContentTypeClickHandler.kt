/*
 * Navigates to the categories route for a chosen content type, using the type's name as the last
 * path segment.
 */
package com.obroren.player

import androidx.navigation.NavHostController

import com.obroren.player.data.ContentType

internal class ContentTypeClickHandler(private val navController: NavHostController) : (ContentType) -> Unit {
    override fun invoke(type: ContentType) {
        navController.navigate("categories/" + type.name)
    }
}
