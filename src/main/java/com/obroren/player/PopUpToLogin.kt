/*
 * A navigation option that pops the back stack to the login route and removes that route as well.
 */
package com.obroren.player

import androidx.navigation.NavOptionsBuilder

internal object PopUpToLogin : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("login", PopUpToInclusive)
    }
}
