/*
 * Watches the activity's window for the soft keyboard opening or closing and reports only the
 * changes. One global-layout listener reads the IME visibility from the decor view's root insets
 * on each layout pass. At most one activity is observed at a time: starting to observe unhooks any
 * earlier listener first, and destroy unhooks the current one.
 */
package com.zendevia.uikit.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tells whether the soft keyboard is open, from the window's insets.
 */
class KeyboardUtils {

    private var root: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun observerKeyboardStateChanges(activity: Activity, onKeyboardStateChanged: (isKeyboardOpen: Boolean) -> Unit) {
        // Drops any earlier listener so two activities never report into one instance.
        destroy()
        val rootView = activity.window.decorView
        // Starts as closed, so a keyboard already open when observing begins is reported as open
        // on the first layout pass.
        var wasOpen = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // No insets yet, for example before the view is attached, counts as closed.
            val isOpen = ViewCompat.getRootWindowInsets(rootView)?.isVisible(WindowInsetsCompat.Type.ime()) == true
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
        // Needs the same root and listener that were registered; both are cleared so a second call
        // does nothing.
        listener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        root = null
        listener = null
    }
}
