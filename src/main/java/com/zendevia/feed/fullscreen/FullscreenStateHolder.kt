package com.zendevia.feed.fullscreen

import java.util.concurrent.ConcurrentHashMap

/**
 * Which embedded feeds have their fullscreen player open, by embed instance id.
 */
class FullscreenStateHolder {
    private val fullscreenIds = ConcurrentHashMap.newKeySet<String>()

    fun setFullscreen(embedInstanceId: String, isFullscreen: Boolean) {
        if (isFullscreen) fullscreenIds.add(embedInstanceId) else fullscreenIds.remove(embedInstanceId)
    }

    fun isFullscreen(embedInstanceId: String): Boolean = embedInstanceId in fullscreenIds
}
