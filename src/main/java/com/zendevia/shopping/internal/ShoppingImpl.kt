package com.zendevia.shopping.internal

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.ProductHydrator
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.log.ShoppingLogger
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The shopping state the player's views follow, and the app's listeners they call.
 */
internal class ShoppingImpl(
    val productRepository: ProductRepository,
    val logger: ShoppingLogger,
    val recycledViewPool: RecyclerView.RecycledViewPool,
) {
    val cartItemCount = MutableStateFlow(0)
    val cartBehaviour = MutableStateFlow(Shopping.CartBehaviour.Callback)
    val viewOptions = MutableStateFlow(ShoppingViewOptions())
    val ctaButtonStatus = MutableStateFlow(Shopping.CtaButtonStatus.Success)
    val ctaSecondaryButtonStatus = MutableStateFlow(Shopping.CtaButtonStatus.Success)
    val productDetailsState = MutableStateFlow<Product?>(null)
    val productOptionsState = MutableStateFlow<ProductUnit?>(null)

    /** The sheet's last page: a page of the app's own for a product whose primary CTA is custom. */
    var customFragmentProvider = CustomFragmentProvider { Fragment() }

    var onCartClickListener: Shopping.OnCartClickListener? = null
    var onCtaButtonClickListener: Shopping.OnCtaButtonClickListener? = null
    var onProductLinkClickListener: Shopping.OnProductLinkClickListener? = null
    var onProductHydrationListener: Shopping.OnProductHydrationListener? = null
    var onShoppingErrorListener: Shopping.OnShoppingErrorListener? = null

    fun setCtaButtonStatus(status: Shopping.CtaButtonStatus) {
        ctaButtonStatus.value = status
    }

    fun setCtaSecondaryButtonStatus(status: Shopping.CtaButtonStatus) {
        ctaSecondaryButtonStatus.value = status
    }

    /**
     * Hands the CTA to the app, the button loading until the app sets its status; false when the
     * app has no listener.
     */
    fun onCtaClick(productId: String, unitId: String, url: String): Boolean {
        val listener = onCtaButtonClickListener ?: return false
        setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
        listener.onCtaButtonClick(productId, unitId, url)
        return true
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

internal fun interface CustomFragmentProvider {
    fun getInstance(): Fragment
}

/**
 * The name the shopping module binds the store under.
 */
internal typealias ShoppingStore = ShoppingImpl
