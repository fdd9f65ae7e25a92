package com.zendevia.shopping.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zendevia.shopping.databinding.FwShoppingCartViewBinding
import com.zendevia.shopping.internal.ShoppingUtils

/**
 * Custom view that displays shopping cart icon with or without a badge.
 * The badge is used to show if cart is empty or not.
 */
internal class ShoppingCartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The two-argument inflate attaches the layout directly to this FrameLayout.
     */
    private val binding = FwShoppingCartViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Used to set color of the icon.
     *
     * @param color The color you want to set for the icon.
     */
    fun setColor(color: Int) {
        // The filter is built from the color and the context, applied to the icon.
        binding.ivShoppingCart.colorFilter = ShoppingUtils.colorFilter(color, context)
    }

    /**
     * Used to set if cart is empty or not.
     *
     * @param isEmpty If it's true it hides the badge, otherwise it shows it.
     */
    fun setIsEmpty(isEmpty: Boolean) {
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        binding.badge.visibility = if (!isEmpty) View.VISIBLE else View.GONE
    }
}
