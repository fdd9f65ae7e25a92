package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

/**
 * HighlightedItem represents an Product that has been highlighted on the screen.
 */
data class HighlightedItem(
    val id:      String,
    val url:     String?,
    val onClick: () -> Unit
) {
    // Items are equal when their ids are equal
    override fun equals(other: Any?): Boolean {
        // Equality ignores url and onClick, so set operations on highlighted items work by id.
        return (other as? HighlightedItem)?.let { it.id == id } ?: false
    }
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
