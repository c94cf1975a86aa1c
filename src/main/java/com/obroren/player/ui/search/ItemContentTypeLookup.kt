package com.obroren.player.ui.search

/**
 * Content-type provider that looks up the item at the given index dynamically.
 */
private class ItemContentTypeLookup(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Reads items at call time; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
