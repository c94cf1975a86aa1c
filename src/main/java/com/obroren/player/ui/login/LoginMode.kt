/*
 * Declares exactly two login modes: XTREAM and M3U.
 */
package com.obroren.player.ui.login

enum class LoginMode { XTREAM, M3U }
