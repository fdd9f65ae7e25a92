package com.zendevia.player.pager.livestreamplayer.internal.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * This touch listener intercepts the events from RecyclerView.
 * It reports scrolling up and single taps.
 */
abstract class OnRecyclerViewGestureTouchListener(
    context: Context
) : RecyclerView.SimpleOnItemTouchListener() {

    private val gestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(context, RecyclerViewGestureListener())

    private var enableScroll = true

    /**
     * Enables vertical scroll.
     */
    fun enableVerticalScroll(enable: Boolean) {
        enableScroll = enable
    }

    abstract fun onScrollUp()

    abstract fun onSingleTap()

    /**
     * Returning true takes the gesture from child views; this happens for confirmed single taps
     * and, while vertical scroll is disabled, for scrolls.
     */
    final override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = gestureDetector.onTouchEvent(e)

    /**
     * This gesture listener handles the scroll and single tap event.
     * The scroll event reports only moving up.
     * The vertical scroll event is consumed when vertical scroll is disabled.
     */
    inner class RecyclerViewGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A negative distanceY means scrolling up
            if (distanceY < 0) {
                // Fires on every scroll callback with upward movement, so it may run many times
                // per gesture.
                onScrollUp()
            }
            // If vertical scroll is enabled, return false so the vertical scroll event is not consumed.
            // If vertical scroll is disabled, consume the event.
            return !enableScroll
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Called only after the double-tap timeout passes without a second tap.
            onSingleTap()
            return true
        }
    }
}
