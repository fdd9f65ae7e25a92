/*
 * Builds the first page of the sheet, the products list. The view model passes on
 * SharedStateHolder.products, and the fragment draws one tappable row per product, or a single
 * message row for an empty list. A tap calls selectProduct, which records the choice and switches
 * to details.
 */
package com.zendevia.shopping.internal.products

import androidx.lifecycle.ViewModel
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.Product
import com.zendevia.di.android.lazyViewModel
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingStore
import com.zendevia.shopping.internal.themeFor
import com.zendevia.shopping.internal.shared.ShoppingPage
import com.zendevia.shopping.internal.shared.SharedStateHolder
import kotlinx.coroutines.flow.StateFlow

internal class ProductsViewModel(
    private val version: PlayerVersion,
    private val sharedStateHolder: SharedStateHolder,
    private val localeProvider: LocaleProvider,
    private val shoppingStore: ShoppingStore,
) : ViewModel() {
    val theme: ShoppingTheme get() = shoppingStore.themeFor(version)

    /**
     * The holder's flow, so each new list, such as the products once the app has filled them in,
     * re-renders the page.
     */
    val products: StateFlow<List<Product>> = sharedStateHolder.products

    /**
     * The first unit's price in the provider's locale; a product with no units, or a unit with no
     * price, shows an empty line.
     */
    fun price(product: Product): String = product.units.firstOrNull()?.price?.format(localeProvider.locale).orEmpty()

    fun onProductClick(product: Product) = sharedStateHolder.selectProduct(product)
}

/** The sheet's first page: the video's products, each with its price; a tap opens its details. */
internal class ProductsFragment : ShoppingPage<List<Product>>() {
    private val viewModel: ProductsViewModel by lazyViewModel()

    override val theme get() = viewModel.theme

    override val state get() = viewModel.products

    override fun render(value: List<Product>) {
        // An empty list gets this row only, as the loop below adds nothing.
        if (value.isEmpty()) row(getString(R.string.fw_shopping__no_products))
        value.forEach { product ->
            row("${product.name.orEmpty()}\n${viewModel.price(product)}") { viewModel.onProductClick(product) }
        }
    }
}
