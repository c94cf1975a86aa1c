package com.obroren.player.ui.search

/**
 * Default content-type provider that returns null for every item.
 */
private object NullContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every item maps to the same null type.
     */
    override fun invoke(item: Any?): Any? = null
}
