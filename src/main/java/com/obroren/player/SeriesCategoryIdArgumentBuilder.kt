package com.obroren.player

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares the argument as a string, so it is read with getString.
 */
internal object SeriesCategoryIdArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
