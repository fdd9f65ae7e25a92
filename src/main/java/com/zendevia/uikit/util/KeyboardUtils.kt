package com.zendevia.uikit.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells whether the soft keyboard is open, from how much of the activity's window it covers.
 */
class KeyboardUtils {

    private var root: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun observerKeyboardStateChanges(activity: Activity, onKeyboardStateChanged: (isKeyboardOpen: Boolean) -> Unit) {
        destroy()
        val rootView = activity.window.decorView
        var wasOpen = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
            val isOpen = rootView.height - visible.bottom > rootView.height * KEYBOARD_SHARE
            if (isOpen != wasOpen) {
                wasOpen = isOpen
                onKeyboardStateChanged(isOpen)
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root = rootView
        listener = layoutListener
    }

    fun destroy() {
        listener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        root = null
        listener = null
    }

    private companion object {
        const val KEYBOARD_SHARE = 0.15
    }
}
