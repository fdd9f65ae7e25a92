/*
 * Turns a livestream's highlight events into the set of product thumbnails the widget shows, and
 * reports each shown product once. The feed element is looked up at construction, and its products
 * form the catalogue that event ids are matched against. An optional update stream can later
 * replace that catalogue. Each event handler builds a new state from the current one and publishes
 * it through updateScreenState. Clicks leave through the actions flow, and onImpressed, called
 * from the view, uses the impressions set to hold back products it has already reported.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.products
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The view model for this widget to interact with domain layer.
 */
open class HighlightProductsViewModel(
    private val feedElementId:                   String,
    private val updateProductEventsRepository:   UpdateProductEventsRepository?,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    playerFeedElementRepository: PlayerFeedElementRepository
) : ViewModel() {
    // Retrieved once on initialisation, won't change anymore
    private val feedElement = requireNotNull(playerFeedElementRepository.getFeedElementById(feedElementId)) {
        "FeedElement with id $feedElementId not found"
    }

    // Updates with updateProductEventsRepository.updateProductsEventsFlow
    protected var products: List<Product> = feedElement.products

    private val _uiState = MutableStateFlow(HighlightProductsState())
    val uiState: StateFlow<HighlightProductsState> = _uiState

    /**
     * Products already passed to an onImpressed callback. Entries are dropped on unhighlight and
     * on reset, so a product highlighted again is reported again.
     */
    private val impressions = mutableSetOf<Product>()

    /**
     * Click actions go out here as one-off events, not as state, so a collector never sees the
     * same click twice.
     */
    private val _actions = SingleEventFlow<UiAction>()
    val actions: SharedFlow<UiAction> = _actions

    /**
     * Both subscriptions live in viewModelScope and stop when the view model is cleared.
     */
    init {
        observeUpdateProductsEvents()
        observeHighlightEvents()
    }

    private fun observeHighlightEvents() {
        highlightProductEventsRepository.highlightProductEventsFlow
            .onEach { event ->
                when (event) {
                    is HighlightProductEvent.SingleProduct.Highlighted   -> handleSingleHighlight(event.product)
                    is HighlightProductEvent.SingleProduct.UnHighlighted -> handleSingleUnHighlight(event.product)

                    is HighlightProductEvent.MultipleProduct.Highlighted   -> handleMultipleHighlight(event.products)
                    is HighlightProductEvent.MultipleProduct.UnHighlighted -> handleMultipleUnHighlight(event.products)

                    is HighlightProductEvent.Reset -> handleReset(event)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * The repository is optional. Without it, products stays the feed element's list for the whole
     * lifetime.
     */
    private fun observeUpdateProductsEvents() {
        updateProductEventsRepository
            ?.updateProductsEventsFlow
            ?.onEach { event ->
                products = event
            }?.launchIn(viewModelScope)
    }

    private fun sendScreenAction(action: UiAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    /**
     * Adds matches to the current set. For example, catalogue ids A, B, C and event ids [B, D] add
     * only B, because D is not in the catalogue. If nothing matches, the state is left unchanged.
     */
    private fun handleMultipleHighlight(livestreamProducts: List<LivestreamProduct>) {
        // Highlight means adding the item to the set of highlighted elements
        val products = products
            .filter { it.internalId in livestreamProducts.map { it.id } }
            .ifEmpty { return }
            .map { it.toHighlightedItem() }
            .toSet()

        updateScreenState(
            _uiState.value.copy(highlightedItems = _uiState.value.highlightedItems + products)
        )

    }

    /**
     * Removal from the set works even though these are newly built items with new onClick lambdas,
     * because HighlightedItem equality and hash use only the id.
     */
    private fun handleMultipleUnHighlight(livestreamProducts: List<LivestreamProduct>) {
        val products = products
            .filter { it.internalId in livestreamProducts.map { it.id } }
            .ifEmpty { return }
            .map {
                // Removing the impression lets the product be reported again if it is highlighted
                // later.
                impressions.removeAll { impressionProduct -> impressionProduct.internalId == it.internalId }
                it.toHighlightedItem()
            }
            .toSet()

        updateScreenState(
            _uiState.value.copy(highlightedItems = _uiState.value.highlightedItems - products)
        )
    }


    /**
     * Unlike the multiple handlers, this one does not return early. An empty or fully unmatched
     * reset list therefore clears every highlight.
     */
    private fun handleReset(resetEvent: HighlightProductEvent.Reset) {
        // We need to replace our current items with what we get when a reset is triggered
        val products = products
            .filter { it.internalId in resetEvent.highlightProducts.map { it.id } }
            .map { it.toHighlightedItem() }
            .toSet()

        // Clearing impressions means every item highlighted after the reset is reported again on
        // the next onImpressed.
        impressions.clear()

        updateScreenState(uiState.value.copy(highlightedItems = products))

    }

    /**
     * Replaces the whole set with a single item. An id not in the catalogue leaves the state
     * untouched.
     */
    private fun handleSingleHighlight(livestreamProduct: LivestreamProduct) {
        // A single highlight replaces the highlighted elements with this item
        val product = products.firstOrNull { it.internalId == livestreamProduct.id }?.toHighlightedItem()
            ?: return

        updateScreenState(_uiState.value.copy(highlightedItems = setOf(product)))
    }

    private fun handleSingleUnHighlight(livestreamProduct: LivestreamProduct) {
        // Unhighlight means removing the item from the set of highlighted elements
        val product = products.firstOrNull { it.internalId == livestreamProduct.id }?.toHighlightedItem()
            ?: return

        val newState = _uiState.value.copy(
            highlightedItems = _uiState.value.highlightedItems - product
        )

        impressions.removeAll { it.internalId == livestreamProduct.id }

        updateScreenState(newState)
    }

    /**
     * The onClick lambda captures this Product, so a click sends the full product rather than just
     * its id.
     */
    private fun Product.toHighlightedItem(): HighlightedItem {
        return HighlightedItem(
            id = internalId,
            url = mainProductImage?.url,
            onClick = { sendScreenAction(UiAction.OnProductClicked(this)) },
        )
    }

    private fun Product.toProductPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
        return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
            internalId,
            name,
            "",
            "",
            0.0,
            currency,
            "1",
            emptyMap(),
            businessStore.id
        )
    }

    /**
     * The new state is set from a coroutine in viewModelScope instead of directly inside this
     * call.
     */
    private fun updateScreenState(state: HighlightProductsState) {
        viewModelScope.launch {
            _uiState.emit(state)
        }
    }

    /**
     * Reports highlighted products not yet in impressions. For example, highlighted {A, B} with
     * impressions {A} invokes the callback for B only, and impressions becomes {A, B}.
     */
    fun onImpressed(onProductImpression: ((product: Product) -> Unit)?) {
        val items = _uiState.value.highlightedItems

        val newProductsImpressed = products
            .filter { it.internalId in items.map { it.id }.toSet() }
            .filterNot { it in impressions }

        // Notify impressions only once.
        newProductsImpressed.forEach { onProductImpression?.invoke(it) }
        // Products are recorded even when the callback is null, so a later call with a real
        // callback will not report them.
        impressions.addAll(newProductsImpressed)
    }
}
