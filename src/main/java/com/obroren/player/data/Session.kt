package com.obroren.player.data

/**
 * Shared session holder for Xtream credentials and account expiry.
 */
object Session {
    /**
     * This is a process-wide mutable holder with no synchronization; it is null until set.
     */
    var credentials: Credentials? = null
    /** Account expiry string. Null if not yet loaded. */
    var expDate: String? = null
}
