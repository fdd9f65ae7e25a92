package com.zendevia.player.pager.livestreamplayer.internal.widget.shopping

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendevia.player.pager.livestreamplayer.R

/**
 * The shopping bag button of a livestream, that opens its products.
 */
class ShoppingBagViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.fw_shopping__shop)
    }
}
