/*
 * Turns epoch seconds given as text into a day, full month name and year, or null for null or
 * non-numeric input.
 */
package com.obroren.player.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatExpiryDate(epochSecondsStr: String?): String? {
    if (epochSecondsStr == null) return null
    val epoch = epochSecondsStr.toLongOrNull() ?: return null
    val date = Date(epoch * 1000)
    val sdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
    return sdf.format(date)
}
