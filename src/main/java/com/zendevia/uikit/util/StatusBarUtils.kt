package com.zendevia.uikit.util

import android.app.Activity
import android.view.WindowManager

internal class StatusBarUtils {

    /**
     * Snapshot taken by hideSystemNavigationUI.
     */
    private var windowAttrs: WindowManager.LayoutParams? = null

    /**
     * Saves window attributes that we are going to change.
     * @param activity - the activity from which we are going to hide system UI
     */
    private fun saveFlags(activity: Activity) {
        // Copy, so later changes to the window do not alter the snapshot.
        val attrs = WindowManager.LayoutParams()
        attrs.copyFrom(activity.window.attributes)
        windowAttrs = attrs
    }

    /**
     * Hides system UI by switching the window to fullscreen.
     */
    fun hideSystemNavigationUI(activity: Activity) {
        // Saved before FLAG_FULLSCREEN is added, so restoring drops it.
        saveFlags(activity)
        activity.window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * It restores the window attributes to what they were before hiding system UI with function [hideSystemNavigationUI].
     */
    fun restoreSystemNavigationUI(activity: Activity) {
        // Replaces all attributes, reverting any other change made since hiding.
        activity.window.attributes = windowAttrs
    }
}
