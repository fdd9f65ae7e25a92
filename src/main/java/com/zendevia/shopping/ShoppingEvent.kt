package com.zendevia.shopping

import com.zendevia.shopping.internal.ProductPayload

/**
 * What a viewer does with the products of a video.
 */
sealed interface ShoppingEvent {
    data class ProductClicked(val productId: String) : ShoppingEvent

    data class CtaClicked(val productId: String, val unitId: String) : ShoppingEvent

    object CartClicked : ShoppingEvent

    /**
     * The sheet was closed on a product, from the state its drawer was in.
     */
    data class DismissProductSummary(
        val product: ProductPayload,
        val drawerState: Shopping.EventTrackingDrawerState,
    ) : ShoppingEvent
}
