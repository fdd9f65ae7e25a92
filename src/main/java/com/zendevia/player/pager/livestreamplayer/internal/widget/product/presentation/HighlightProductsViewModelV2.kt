/*
 * Extends HighlightProductsViewModel with the sold-out id set and lookups for a highlighted item's
 * name and price. Both lookups find the item's product in the base class's products by matching
 * internalId to the item id, so they give empty text when no product matches.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.shopping.internal.getFormattedPriceOrNull
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The highlighted products of a livestream's page, as [HighlightProductsViewModel] keeps them,
 * each with its name, its price in the viewer's locale and whether it has sold out.
 */
internal class HighlightProductsViewModelV2(
    feedElementId: String,
    private val localeProvider: LocaleProvider,
    updateProductEventsRepository: UpdateProductEventsRepository?,
    highlightProductEventsRepository: HighlightProductEventsRepository,
    soldOutProductEventsRepository: SoldOutProductEventsRepository,
    playerFeedElementRepository: PlayerFeedElementRepository,
) : HighlightProductsViewModel(feedElementId, updateProductEventsRepository, highlightProductEventsRepository, playerFeedElementRepository) {

    /**
     * Collects eagerly from creation and starts empty, so nothing shows as sold out before the
     * first emission.
     */
    val soldOutProductIds: StateFlow<Set<String>> =
        soldOutProductEventsRepository.soldOutProductIdsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * A linear search; if ids repeat, the first product with a matching internalId wins.
     */
    private fun productOf(item: HighlightedItem): Product? = products.firstOrNull { it.internalId == item.id }

    fun titleOf(item: HighlightedItem): String = productOf(item)?.name.orEmpty()

    /**
     * Uses the first unit's price; no product, no units or a null formatted price all give an
     * empty string.
     */
    fun priceOf(item: HighlightedItem): String =
        productOf(item)?.units?.firstOrNull()?.price.getFormattedPriceOrNull(localeProvider.locale).orEmpty()
}
