/*
 * Marks a popUpTo destination as inclusive, so that destination is popped too.
 */
package com.obroren.player

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
