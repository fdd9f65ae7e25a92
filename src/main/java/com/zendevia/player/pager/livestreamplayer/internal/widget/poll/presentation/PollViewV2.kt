package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class PollViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
