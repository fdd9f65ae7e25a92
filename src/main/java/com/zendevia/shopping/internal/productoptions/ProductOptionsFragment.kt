/*
 * Lists the chosen product's units as options. A tap goes through SharedStateHolder.selectUnit,
 * which swaps the unit in the shared view state and switches back to details. The new view state
 * also re-renders this list, so the mark moves to the new choice.
 */
package com.zendevia.shopping.internal.productoptions

import androidx.lifecycle.ViewModel
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.ProductUnit
import com.zendevia.di.android.lazyViewModel
import com.zendevia.shopping.internal.ProductRepository
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingStore
import com.zendevia.shopping.internal.themeFor
import com.zendevia.shopping.internal.shared.SharedStateHolder
import com.zendevia.shopping.internal.shared.SharedViewState
import com.zendevia.shopping.internal.shared.ShoppingPage
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

internal class ProductOptionsViewModel(
    private val version: PlayerVersion,
    private val sharedStateHolder: SharedStateHolder,
    private val productRepository: ProductRepository,
    private val shoppingStore: ShoppingStore,
) : ViewModel() {
    val theme: ShoppingTheme get() = shoppingStore.themeFor(version)

    /**
     * The holder's own flow, so each change to the chosen product or unit re-renders the list.
     */
    val state: StateFlow<SharedViewState?> = sharedStateHolder.viewState

    /** The chosen product's units, as the app last filled them in. */
    fun units(state: SharedViewState): List<ProductUnit> =
        (productRepository.getProduct(state.product.id) ?: state.product).units

    fun select(unit: ProductUnit) = sharedStateHolder.selectUnit(unit)
}

/** The chosen product's options; the chosen one is marked, an unavailable one can't be chosen. */
internal class ProductOptionsFragment : ShoppingPage<SharedViewState?>() {
    private val viewModel: ProductOptionsViewModel by lazyViewModel()

    override val theme get() = viewModel.theme

    override val state get() = viewModel.state

    override fun render(value: SharedViewState?) {
        value ?: return
        viewModel.units(value).forEach { unit ->
            val mark = if (unit.id == value.unit?.id) "\u2713 " else ""
            // Formats with the device's default locale.
            val price = unit.price.format(Locale.getDefault())
            // An unavailable unit gets no click listener. Two spaces separate the name from the
            // price.
            row("$mark${unit.name.orEmpty()}  $price", onClick = if (unit.isAvailable) ({ viewModel.select(unit) }) else null)
        }
    }
}
