package com.zendevia.player.common.widget.gateway.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The password gate's place over the player.
 */
class GatewayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
