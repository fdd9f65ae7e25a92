/*
 * Tells a listener when the user keeps dragging past the top or bottom edge of the list. It does
 * this by comparing the raw Y of each touch event with the one before it. The touch listener is
 * set only while the view is attached to a window and is removed before detaching. It never
 * consumes events, so normal scrolling carries on.
 */
package com.zendevia.shopping.internal.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_SCROLL
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
internal open class OverscrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    private var overScrollListener: OverScrollListener? = null
    /**
     * Holds -1 until the first ACTION_DOWN, so a move with no prior down compares against -1.
     */
    private var lastRawY = -1f

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnTouchListener(touchListener)
    }

    final override fun onDetachedFromWindow() {
        setOnTouchListener(null)
        super.onDetachedFromWindow()
    }

    fun setOverScrollListener(listener: OverScrollListener) {
        overScrollListener = listener
    }

    /**
     * For example, with lastRawY at 500 and a move to 480, the finger is going up. If the list
     * can't scroll further down, onOverScrollBottom fires. It fires again on every further move at
     * that edge, and an unchanged Y triggers neither callback.
     */
    private val touchListener = OnTouchListener { _, motionEvent: MotionEvent? ->

        when (motionEvent?.actionMasked) {
            ACTION_DOWN -> {
                lastRawY = motionEvent.rawY
            }

            ACTION_SCROLL, ACTION_MOVE -> {
                val rawY = motionEvent.rawY
                val yTouchUp = rawY < lastRawY
                val yTouchedBottom = !canScrollVertically(1)

                val yTouchDown = rawY > lastRawY
                val yTouchedTop = !canScrollVertically(-1)

                if (yTouchUp && yTouchedBottom) {
                    overScrollListener?.onOverScrollBottom()
                }

                if (yTouchDown && yTouchedTop) {
                    overScrollListener?.onOverScrollTop()
                }

                lastRawY = rawY
            }
        }

        // Returning false leaves the event to RecyclerView's own scrolling.
        false
    }
}
