/*
 * Hides and restores a layout's children around picture-in-picture.
 */
package com.zendevia.player.common.pip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

/**
 * A player page's layout: in picture-in-picture only the video shows, the controls over it hide.
 */
class PipAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The views hidden on entering picture-in-picture, so that leaving it shows only those views
     * again.
     */
    private val hidden = mutableListOf<View>()

    fun onPipModeChanged(isInPipMode: Boolean, videoView: View) {
        if (isInPipMode) {
            // A second entry skips views that are already hidden, so none of them is recorded
            // twice.
            for (i in 0 until childCount) getChildAt(i).takeIf { it !== videoView && it.isVisible }?.let {
                it.isVisible = false
                hidden.add(it)
            }
        } else {
            // Views that were already hidden before entry are not in the list and stay hidden.
            hidden.forEach { it.isVisible = true }
            hidden.clear()
        }
    }
}
