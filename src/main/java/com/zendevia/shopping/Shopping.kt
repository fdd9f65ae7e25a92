package com.zendevia.shopping

import com.zendevia.common.product.Product
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.internal.ShoppingStore

/**
 * The host app's hold on the player's shopping: what the cart shows and what happens when a
 * product's buttons or the cart are tapped.
 */
class Shopping internal constructor(private val store: ShoppingStore) {

    enum class CtaButtonStatus {
        Loading,
        Success,
        Error,
    }

    /**
     * Whether the player shows a cart, and whether tapping it calls the app back.
     */
    enum class CartBehaviour {
        NoCart,
        Callback,
    }

    enum class EventTrackingDrawerState {
        FULL,
        PARTIAL,
    }

    fun interface OnCartClickListener {
        fun onCartClick()
    }

    fun interface OnCtaButtonClickListener {
        fun onCtaButtonClick(productId: String, unitId: String, productWebUrl: String)
    }

    /**
     * Returns true when the app opened the product's page itself.
     */
    fun interface OnProductLinkClickListener {
        fun onProductLinkClick(productId: String, unitId: String, productWebUrl: String): Boolean
    }

    fun interface OnProductHydrationListener {
        fun onProductHydration(products: List<Product>, hydrator: ProductHydrator)
    }

    fun interface OnShoppingErrorListener {
        fun onShoppingError(error: ShoppingError)
    }

    fun setOnCartClickListener(listener: OnCartClickListener?) {
        store.onCartClickListener = listener
    }

    fun setOnCtaButtonClicked(listener: OnCtaButtonClickListener?) {
        store.onCtaButtonClickListener = listener
    }

    fun setOnProductLinkClickListener(listener: OnProductLinkClickListener?) {
        store.onProductLinkClickListener = listener
    }

    fun setOnProductHydrationListener(listener: OnProductHydrationListener?) {
        store.onProductHydrationListener = listener
    }

    fun setOnShoppingErrorListener(listener: OnShoppingErrorListener?) {
        store.onShoppingErrorListener = listener
    }

    fun setCtaButtonStatus(status: CtaButtonStatus) = store.setCtaButtonStatus(status)

    fun setNumberOfItemsInCart(count: Int) {
        store.cartItemCount.value = count.coerceAtLeast(0)
    }

    fun getNumberOfItemsInCart(): Int = store.cartItemCount.value

    fun setShoppingCartBehaviour(behaviour: CartBehaviour) {
        store.cartBehaviour.value = behaviour
    }

    fun setShoppingViewOptions(options: ShoppingViewOptions) {
        store.viewOptions.value = options
    }
}
