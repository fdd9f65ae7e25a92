package com.zendevia.utility

import android.os.SystemClock
import android.view.View

private const val SINGLE_CLICK_INTERVAL_MS = 500L

/**
 * A click listener that takes one tap and lets the taps within the next half second go.
 */
fun View.setOnSingleClick(onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            onClick(it)
        }
    }
}
