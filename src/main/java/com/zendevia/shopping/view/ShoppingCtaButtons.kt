/*
 * Holds the two public button views for the product's actions. Each inflates the same layout, a
 * button with a loader, and keeps its own click listener instead of the FrameLayout's. Each passes
 * the inner button's clicks on to that listener. bind applies a UiState: while loading, the button
 * is disabled and the loader shows; the companion factories build the enabled and loading states.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.shopping.databinding.FwShoppingBtnCtaButtonBinding
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.utility.setOnSingleClick

/**
 * The product's call-to-action ("Add to cart" or "Shop now", or the product's own text): a
 * button, or a loader while the app handles the click.
 */
class ShoppingCtaButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = FwShoppingBtnCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var clickListener: OnClickListener? = null

    init {
        // The inner button's clicks reach clickListener, reported with this view as the one
        // clicked; with no listener set, nothing happens.
        binding.button.setOnSingleClick { clickListener?.onClick(this) }
    }

    /**
     * Doesn't call super, so the FrameLayout itself stays unclickable, and clicks come only
     * through the inner button.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun bind(state: UiState) {
        binding.button.isEnabled = !state.isLoading
        binding.loader.isVisible = state.isLoading
        // While loading the text is empty. Otherwise the state's own text wins, even an empty one;
        // with none, SHOP_NOW gives the shop-now text and any other default gives add-to-cart.
        binding.button.text = if (state.isLoading) "" else state.text ?: resources.getString(
            if (state.defaultText == ShoppingCtaButtonOptions.Text.SHOP_NOW) R.string.fw_shopping__shop_now else R.string.fw_shopping__add_to_cart,
        )
        // Null style fields leave the button as it was, so a loading state keeps the colours, size
        // and typeface of the last enabled one.
        state.backgroundColor?.let { binding.button.backgroundTintList = ColorStateList.valueOf(it) }
        state.textColor?.let { binding.button.setTextColor(it) }
        state.fontSize?.let { binding.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        state.typeface?.let { binding.button.typeface = it }
        state.loaderColor?.let { binding.loader.indeterminateTintList = ColorStateList.valueOf(it) }
    }

    data class UiState(
        val isLoading: Boolean,
        val defaultText: ShoppingCtaButtonOptions.Text?,
        val text: String?,
        val backgroundColor: Int?,
        val textColor: Int?,
        val fontSize: Float?,
        val typeface: Typeface?,
        val loaderColor: Int?,
    ) {
        companion object {
            fun enabled(
                defaultText: ShoppingCtaButtonOptions.Text, text: String?, backgroundColor: Int?, textColor: Int?,
                fontSize: Float?, typeface: Typeface?, loaderColor: Int?,
            ) = UiState(false, defaultText, text, backgroundColor, textColor, fontSize, typeface, loaderColor)

            /**
             * Carries only the two colours, as a loading button shows no text.
             */
            fun loading(loaderColor: Int?, backgroundColor: Int?) =
                UiState(true, null, null, backgroundColor, null, null, null, loaderColor)
        }
    }
}

/**
 * The product's second button, outlined, with the product's own text ("View product" when it has
 * none).
 */
class ShoppingCtaSecondaryButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = FwShoppingBtnCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var clickListener: OnClickListener? = null

    init {
        binding.button.setOnSingleClick { clickListener?.onClick(this) }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun bind(state: UiState) {
        binding.button.isEnabled = !state.isLoading
        binding.loader.isVisible = state.isLoading
        // An empty text falls back to the view-product string; loading passes "", so that string
        // stays on the disabled button beside the loader.
        binding.button.text = state.text.ifEmpty { resources.getString(R.string.fw_shopping__view_product) }
        state.loaderColor?.let { binding.loader.indeterminateTintList = ColorStateList.valueOf(it) }
    }

    fun setStrokeColor(color: Int) {
        // The colour is made translucent by withAlpha before it tints the background.
        binding.button.backgroundTintList = ColorStateList.valueOf(color).withAlpha(40)
    }

    fun setTextColor(color: Int) {
        binding.button.setTextColor(color)
    }

    data class UiState(val isLoading: Boolean, val text: String, val loaderColor: Int?) {
        companion object {
            fun enabled(text: String, loaderColor: Int?) = UiState(false, text, loaderColor)
            fun loading(loaderColor: Int?) = UiState(true, "", loaderColor)
        }
    }
}
