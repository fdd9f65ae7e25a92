package com.zendevia.player.pager.livestreamplayer.internal.widget.giveaway.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of a livestream's giveaway card over the player.
 */
class GiveawayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
