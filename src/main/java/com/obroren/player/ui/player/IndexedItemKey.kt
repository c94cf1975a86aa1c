package com.obroren.player.ui.player

// Resolves a list index to the key computed for the item at that index.
class IndexedItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws if the index is outside the items list, so keys must be requested only for valid
     * positions.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
