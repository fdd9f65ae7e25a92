package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of a livestream's trivia giveaway card over the player.
 */
class TriviaGiveawayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
