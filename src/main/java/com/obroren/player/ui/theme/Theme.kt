/*
 * Defines a dark navy-and-red palette and wraps composable content in a Material 3 theme built
 * from it. The colors are public values that other code can use directly, while the private scheme
 * maps them onto Material color roles.
 */
package com.obroren.player.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val NoirBackground = Color(0xFF0D1024)
val NoirSurface800 = Color(0xFF151A35)
val NoirSurface700 = Color(0xFF1D2342)
val NoirAccent = Color(0xFFC4000B)
val NoirAccentHover = Color(0xFFE31924)
val NoirInk = Color(0xFFD9DCEF)
val NoirMist = Color(0xFF8F95C2)

/**
 * Secondary and error share the brighter red, and text on both background and surface uses the
 * same light ink.
 */
private val ObroRenColorScheme = darkColorScheme(
    primary = NoirAccent,
    onPrimary = Color.White,
    secondary = NoirAccentHover,
    background = NoirBackground,
    onBackground = NoirInk,
    surface = NoirSurface800,
    onSurface = NoirInk,
    surfaceVariant = NoirSurface700,
    onSurfaceVariant = NoirMist,
    error = NoirAccentHover
)

@Composable
fun ObroRenTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = ObroRenColorScheme,
        content = content
    )
}
