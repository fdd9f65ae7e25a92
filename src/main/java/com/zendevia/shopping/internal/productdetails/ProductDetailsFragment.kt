/*
 * Builds the product details page. The view model maps the shared view state into ProductDetails,
 * using the repository's copy of the product when there is one, and the fragment draws a row per
 * field. The options and link rows go back through SharedStateHolder, which switches to the
 * options tab or handles the link.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.lifecycle.ViewModel
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.android.lazyViewModel
import com.zendevia.shopping.R
import com.zendevia.shopping.internal.ProductDetails
import com.zendevia.shopping.internal.ProductMapper
import com.zendevia.shopping.internal.ProductRepository
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingStore
import com.zendevia.shopping.internal.themeFor
import com.zendevia.shopping.internal.shared.SharedStateHolder
import com.zendevia.shopping.internal.shared.SharedTab
import com.zendevia.shopping.internal.shared.ShoppingPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ProductDetailsViewModel(
    private val version: PlayerVersion,
    private val sharedStateHolder: SharedStateHolder,
    private val productRepository: ProductRepository,
    private val localeProvider: LocaleProvider,
    private val shoppingStore: ShoppingStore,
    private val productMapper: ProductMapper,
) : ViewModel() {
    /**
     * Read on each access, so the rows follow the store's current theme.
     */
    val theme: ShoppingTheme get() = shoppingStore.themeFor(version)

    /** The chosen product as the app last filled it in, with the chosen unit's name and price. */
    val details: Flow<ProductDetails?> = sharedStateHolder.viewState.map { state ->
        state?.let {
            // With a null id or no cached copy, the shared state's own product is used.
            val product = productRepository.getProduct(it.product.id) ?: it.product
            // With no unit chosen, the price is the first unit's and the option text is empty.
            productMapper.map(product, it.unit, localeProvider.locale)
        }
    }

    /**
     * A product with 1 unit, or no chosen product at all, gives 0 or 1, so no options row; 2 or
     * more units show it.
     */
    val hasOptions: Boolean get() = (sharedStateHolder.viewState.value?.product?.units?.size ?: 0) > 1

    val isLinkHidden: Boolean get() = shoppingStore.viewOptions.value.productDetailsOptions.linkButtonOptions.isHidden

    fun openOptions() = sharedStateHolder.switchTab(SharedTab.PRODUCT_OPTIONS)

    fun openLink() = sharedStateHolder.onSecondaryCtaClick()
}

/** A product's name, price, description, its chosen option and its link. */
internal class ProductDetailsFragment : ShoppingPage<ProductDetails?>() {
    private val viewModel: ProductDetailsViewModel by lazyViewModel()

    override val theme get() = viewModel.theme

    override val state get() = viewModel.details

    override fun render(value: ProductDetails?) {
        // A null state leaves the page empty, since ShoppingPage has already removed the old rows.
        value ?: return
        row(value.name, bold = true)
        row(value.price)
        // hasOptions reads the holder's current value rather than the rendered one, and a tap
        // switches to the options tab.
        if (viewModel.hasOptions) row("${getString(R.string.fw_shopping__options)}: ${value.option}") { viewModel.openOptions() }
        row(value.description)
        if (!viewModel.isLinkHidden) row(getString(R.string.fw_shopping__view_product)) { viewModel.openLink() }
    }
}
