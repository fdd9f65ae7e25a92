package com.zendevia.player.common.widget.livebadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendevia.uikit.R

/**
 * The "LIVE" badge of a livestream that is on air.
 */
class LiveBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.fw_player_common__live)
    }
}
