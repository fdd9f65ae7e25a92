package com.zendevia.player.common.videoPlayer

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.zendevia.common.product.Product
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView

/**
 * A player page whose video has products: their cards under the video, a tap opening the
 * shopping sheet over it; the video pauses while the sheet is open and the cards hide.
 */
abstract class BaseShoppableVideoPlayerFragment : BasePlayerFragment() {

    abstract val products: List<Product>

    abstract val productCardsView: ProductCardsView

    abstract val shoppingOverlay: ShoppingOverlay

    fun isShoppingOpen(): Boolean = shoppingOverlay.isOpen

    fun isProductCardsVisible(): Boolean = products.isNotEmpty() && !isShoppingOpen()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shoppingOverlay.init(childFragmentManager, viewLifecycleOwner, scope.scopeId)
        productCardsView.isVisible = isProductCardsVisible()
        productCardsView.bind(products) { product -> shoppingOverlay.open(products, product) }
        shoppingOverlay.setOnVisibilityChangedListener { isOpen ->
            productCardsView.isVisible = isProductCardsVisible()
            playerSharedViewModel.onEvent(
                if (isOpen) PlayerSharedViewModel.UiEvent.OnShoppingOpened else PlayerSharedViewModel.UiEvent.OnShoppingClosed,
            )
            if (isOpen) videoPlayerView.pause() else videoPlayerView.play()
        }
    }
}
