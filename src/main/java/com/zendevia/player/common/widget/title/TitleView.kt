/*
 * Wraps a single inflated TextView in a FrameLayout. The text view is inflated without attaching,
 * so init adds it as the only child with layout params from this frame, and setTitle only replaces
 * its text.
 */
package com.zendevia.player.common.widget.title

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zendevia.player.common.R

/**
 * The title bar's caption of the element playing.
 */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val text: TextView =
        LayoutInflater.from(context).inflate(R.layout.fw_player_common__view_title, this, false) as TextView

    init {
        addView(text)
    }

    fun setTitle(title: String) {
        text.text = title
    }
}
