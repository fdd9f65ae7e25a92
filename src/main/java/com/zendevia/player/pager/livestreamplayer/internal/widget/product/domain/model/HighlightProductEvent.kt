/*
 * A closed hierarchy, so a when over it can cover single, multiple and reset events without an
 * else branch.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model

import com.zendevia.common.livestream.LivestreamProduct

/**
 * A change of the highlighted products: one product, several, or the whole highlighted list anew.
 */
sealed interface HighlightProductEvent {
    /**
     * Single-product events carry one product; the live repository emits only this kind.
     */
    sealed interface SingleProduct : HighlightProductEvent {
        data class Highlighted(val product: LivestreamProduct) : SingleProduct

        data class UnHighlighted(val product: LivestreamProduct) : SingleProduct
    }

    /**
     * Multiple-product events carry a list of products for one change.
     */
    sealed interface MultipleProduct : HighlightProductEvent {
        data class Highlighted(val products: List<LivestreamProduct>) : MultipleProduct

        data class UnHighlighted(val products: List<LivestreamProduct>) : MultipleProduct
    }

    data class Reset(val highlightProducts: List<LivestreamProduct>) : HighlightProductEvent
}
