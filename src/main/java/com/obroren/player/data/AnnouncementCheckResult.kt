/*
 * Outcome of one check; both texts stay null when an update is reported.
 */
package com.obroren.player.data

data class AnnouncementCheckResult(
    val updateAvailable: Boolean,
    val announcementTitle: String? = null,
    val announcementMessage: String? = null,
)
