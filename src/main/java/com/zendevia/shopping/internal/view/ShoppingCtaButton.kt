/*
 * Wraps an inflated button layout in a frame so that clicks on the inner button reach whatever
 * listener is set on this view.
 */
package com.zendevia.shopping.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.shopping.databinding.FwShoppingBtnCtaButtonBinding
import com.zendevia.utility.setOnSingleClick

internal class ShoppingCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = FwShoppingBtnCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var clickListener: OnClickListener? = null

    init {
        // Forwards debounced clicks of the inner button to the listener set on this view
        binding.button.setOnSingleClick { clickListener?.onClick(this) }
    }

    /**
     * Storing the listener lets the inner button call it with this view as the source. Passing it
     * to super also keeps clicks on the frame's own area working.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        clickListener = listener
    }
}
