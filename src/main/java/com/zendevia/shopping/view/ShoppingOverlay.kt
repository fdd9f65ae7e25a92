package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The layer over the player where the shopping sheet opens.
 */
class ShoppingOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
