package com.zendevia.shopping

/**
 * What a viewer does with the products of a video.
 */
sealed interface ShoppingEvent {
    data class ProductClicked(val productId: String) : ShoppingEvent

    data class CtaClicked(val productId: String, val unitId: String) : ShoppingEvent

    object CartClicked : ShoppingEvent
}
