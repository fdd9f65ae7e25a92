package com.zendevia.shopping.internal.shared

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ProductRepository
import com.zendevia.shopping.internal.log.ShoppingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The sheet's pages, at the positions ShoppingPagerAdapter builds them. */
internal enum class SharedTab(val position: Int) { PRODUCTS(0), PRODUCT_DETAILS(1), PRODUCT_OPTIONS(2), CUSTOM(3) }

internal data class ScreenState(val tab: SharedTab, val smoothScroll: Boolean = true)

/** What the pages ask of the sheet. */
internal sealed interface SharedEvent
internal object ExpandSheet : SharedEvent
internal object HideSheet : SharedEvent
internal object DismissSheet : SharedEvent
internal data class OpenUrl(val url: String?) : SharedEvent

/** The product the sheet shows and the unit (option) chosen for it. */
internal data class SharedViewState(val product: Product, val unit: ProductUnit?)

/**
 * What the sheet and its pages share: the video's products, the page shown, the product and unit
 * chosen, and the events they send each other.
 */
internal class SharedStateHolder(private val logger: ShoppingLogger) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val screenState = MutableStateFlow(ScreenState(SharedTab.PRODUCTS, false))
    val viewState = MutableStateFlow<SharedViewState?>(null)
    val sharedViewState: StateFlow<SharedViewState?> get() = viewState
    val sharedState: StateFlow<ScreenState> get() = screenState
    val sheetState = MutableStateFlow(BottomSheetBehavior.STATE_HIDDEN)
    val sharedEvents = MutableSharedFlow<SharedEvent>(extraBufferCapacity = 16)
    val shoppingEvents = MutableSharedFlow<ShoppingEvent>(extraBufferCapacity = 16)
    val products = MutableStateFlow<List<Product>>(emptyList())
    var videoProducts: List<Product> = emptyList()

    fun emitEvent(event: ShoppingEvent) {
        logger.i("Shopping event $event")
        shoppingEvents.tryEmit(event)
    }

    fun send(event: SharedEvent) {
        sharedEvents.tryEmit(event)
    }

    fun switchTab(tab: SharedTab, smoothScroll: Boolean = true) {
        screenState.value = ScreenState(tab, smoothScroll)
    }

    fun selectProduct(product: Product) {
        emitEvent(ShoppingEvent.ProductClicked(product.id.orEmpty()))
        viewState.value = SharedViewState(product, product.units.firstOrNull { it.isAvailable } ?: product.units.firstOrNull())
        TorbeDex.shoppingImpl.productDetailsState.value = product
        switchTab(SharedTab.PRODUCT_DETAILS)
    }

    fun selectUnit(unit: ProductUnit) {
        viewState.value = viewState.value?.copy(unit = unit)
        TorbeDex.shoppingImpl.productOptionsState.value = unit
        switchTab(SharedTab.PRODUCT_DETAILS)
    }

    fun onPrimaryCtaClick() {
        val state = viewState.value ?: return
        val unit = state.unit ?: return
        emitEvent(ShoppingEvent.CtaClicked(state.product.id.orEmpty(), unit.id.orEmpty()))
        if (!TorbeDex.shoppingImpl.onCtaClick(state.product.id.orEmpty(), unit.id.orEmpty(), unit.url)) send(OpenUrl(unit.url))
    }

    /** The product's link: the app may open it itself, else its page opens. */
    fun onSecondaryCtaClick() {
        val state = viewState.value ?: return
        val unit = state.unit ?: return
        val handled = TorbeDex.shoppingImpl.onProductLinkClickListener
            ?.onProductLinkClick(state.product.id.orEmpty(), unit.id.orEmpty(), unit.url) == true
        if (!handled) send(OpenUrl(unit.url))
    }
}

/** Run when the sheet is dismissed: the chosen product is let go. */
internal class SharedEventCoroutine(private val holder: SharedStateHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.viewState.value = null
    }
}

/**
 * Run when the products page shows: the video's products, shown as the feed has them until the
 * app has filled them in.
 */
internal class SharedFetchCoroutine(private val holder: SharedStateHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.products.value = holder.videoProducts.map { ProductRepository.find(it) }
        TorbeDex.shoppingImpl.hydrate(holder.videoProducts) { products ->
            ProductRepository.save(products)
            holder.products.value = products
        }
    }
}
