package com.zendevia.player.common

import android.content.Intent

/**
 * How the fullscreen player is started: in the caller's task, or in a task of its own (when the
 * caller is no activity).
 */
enum class PlayerLaunchMode(val intentFlags: Int) {
    DEFAULT(0),
    NEW_TASK(Intent.FLAG_ACTIVITY_NEW_TASK),
}
