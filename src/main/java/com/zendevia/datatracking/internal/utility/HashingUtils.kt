/*
 * Holds small helpers for the data-tracking code: player layout state names and SHA-256 hex
 * digests.
 */
package com.zendevia.datatracking.internal.utility

import com.zendevia.player.player.layout.VideoPlayerLayoutState
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * AUTO_PLAY has no name, so callers get null for it.
 */
internal fun VideoPlayerLayoutState.toStateName(): String? = when (this) {
    VideoPlayerLayoutState.AUTO_PLAY -> null
    VideoPlayerLayoutState.MINIMIZED -> "minimized"
    VideoPlayerLayoutState.FULL_SCREEN -> "fullscreen"
    VideoPlayerLayoutState.DEFAULT -> "default"
}

/**
 * Each digest byte becomes two lowercase hex digits, giving 64 characters.
 */
internal fun String.sha256Hex(): String = try {
    MessageDigest.getInstance("SHA-256")
        .digest(this.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
} catch (e: NoSuchAlgorithmException) {
    // The checked exception is wrapped in an unchecked one.
    throw RuntimeException(e)
}
