/*
 * Wraps a StyledPlayerView that fills this frame, with its built-in controller turned off, so
 * callers only attach a player and choose how the video fits. The black shutter covers the view
 * until the attached player renders a frame.
 */
package com.zendevia.player.player.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zendevia.common.ResizeMode

/**
 * The surface a player draws its video on, without controls of its own.
 */
class FwPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val playerView = StyledPlayerView(context).apply {
        useController = false
        setShutterBackgroundColor(android.graphics.Color.BLACK)
    }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun attach(exoPlayer: ExoPlayer?) {
        // Passing null detaches the current player from the surface.
        playerView.player = exoPlayer
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        // FILL maps to zoom, which keeps the aspect ratio and crops the overflow so the view is
        // filled; FIT letterboxes instead.
        playerView.resizeMode = when (resizeMode) {
            ResizeMode.FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            ResizeMode.FILL -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    }
}
