/*
 * Configures a navigation argument to hold a string; the object itself serves as the configuration
 * function.
 */
package com.obroren.player

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object VodIdArgumentBuilder : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
