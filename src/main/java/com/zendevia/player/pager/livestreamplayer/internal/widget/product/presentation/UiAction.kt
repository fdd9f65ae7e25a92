package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import com.zendevia.common.product.Product

/**
 * What a tap on a highlighted product asks of the screen.
 */
sealed interface UiAction {
    data class OnProductClicked(val product: Product) : UiAction
}
