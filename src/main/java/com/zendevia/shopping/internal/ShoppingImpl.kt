package com.zendevia.shopping.internal

import com.zendevia.common.product.Product
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.ProductHydrator
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingViewOptions
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The shopping state the player's views follow, and the app's listeners they call.
 */
internal class ShoppingImpl {
    val cartItemCount = MutableStateFlow(0)
    val cartBehaviour = MutableStateFlow(Shopping.CartBehaviour.Callback)
    val viewOptions = MutableStateFlow(ShoppingViewOptions())
    val ctaButtonStatus = MutableStateFlow(Shopping.CtaButtonStatus.Success)

    var onCartClickListener: Shopping.OnCartClickListener? = null
    var onCtaButtonClickListener: Shopping.OnCtaButtonClickListener? = null
    var onProductLinkClickListener: Shopping.OnProductLinkClickListener? = null
    var onProductHydrationListener: Shopping.OnProductHydrationListener? = null
    var onShoppingErrorListener: Shopping.OnShoppingErrorListener? = null

    fun setCtaButtonStatus(status: Shopping.CtaButtonStatus) {
        ctaButtonStatus.value = status
    }

    fun reportError(error: ShoppingError) {
        onShoppingErrorListener?.onShoppingError(error)
    }

    /**
     * Lets the app fill in [products] before they are shown; [onHydrated] gets them back, as they
     * are when no app listener is set.
     */
    fun hydrate(products: List<Product>, onHydrated: (List<Product>) -> Unit) {
        val listener = onProductHydrationListener
        if (listener == null || products.isEmpty()) {
            onHydrated(products)
        } else {
            listener.onProductHydration(products, ProductHydrator(products, onHydrated))
        }
    }
}

/**
 * The name the shopping module binds the store under.
 */
internal typealias ShoppingStore = ShoppingImpl
