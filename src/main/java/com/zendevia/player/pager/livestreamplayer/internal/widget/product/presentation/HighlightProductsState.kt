package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

/**
 * The products highlighted on the screen.
 */
data class HighlightProductsState(val highlightedItems: Set<HighlightedItem> = emptySet())
