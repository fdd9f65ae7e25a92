/*
 * Lists the highlighted products vertically, one inflated row each, hidden when none are
 * highlighted. init binds DI to the view, then starts two collectors on the view tree's lifecycle
 * scope: one forwards product-click actions to the given callback, the other pairs the items with
 * the sold-out ids and redraws whenever either changes. Rows take their text from the view model's
 * lookups, so the view keeps no product data of its own.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.Product
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.highlightedProductsScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The products that the host highlights over a livestream, each with its picture, name and price;
 * a tap on one is handed to the page through its view model's actions.
 */
internal class HighlightProductsViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = highlightedProductsScope(PlayerVersion.V2)

    private val viewModel: HighlightProductsViewModelV2 by lazyViewModel()
    private val imageLoader: ImageLoader by lazyInject()

    init {
        orientation = VERTICAL
    }

    fun init(onProductClicked: (Product) -> Unit) {
        bindDiToViewLifecycle()
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        owner.lifecycleScope.launch {
            viewModel.actions.collect { if (it is UiAction.OnProductClicked) onProductClicked(it.product) }
        }
        owner.lifecycleScope.launch {
            // combine waits for a first value from both flows, then emits the latest pair whenever
            // either changes.
            viewModel.uiState.combine(viewModel.soldOutProductIds) { state, soldOut -> state.highlightedItems to soldOut }
                .collect { (items, soldOut) -> render(items, soldOut) }
        }
    }

    private fun render(items: Set<HighlightedItem>, soldOut: Set<String>) {
        // Every render drops all rows and rebuilds them, so no row outlives an item that left the
        // set.
        removeAllViews()
        items.forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.fw_player_common__highlighted_product_v2, this, false)
            val price = viewModel.priceOf(item)
            row.requireViewById<TextView>(R.id.tv_product_title).text = viewModel.titleOf(item)
            row.requireViewById<TextView>(R.id.tv_price).text =
                if (item.id in soldOut) context.getString(com.zendevia.player.pager.livestreamplayer.R.string.fw_livestream_player__sold_out, price) else price
            // Items without a picture URL keep whatever image the row layout shows by default.
            item.url?.let { imageLoader.load(it, row.requireViewById<ImageView>(R.id.iv_product_image)) }
            // The row's tap calls the item's own onClick, not the callback passed to init.
            row.setOnClickListener { item.onClick() }
            addView(row)
        }
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
