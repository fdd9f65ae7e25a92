package com.zendevia.player.player.state

import java.util.concurrent.ConcurrentHashMap

/**
 * The plays whose start was already reported, so that a resumed play is not reported again.
 */
class StartEventStateContainer {
    private val started = ConcurrentHashMap.newKeySet<String>()

    /**
     * True the first time for [playId].
     */
    fun markStarted(playId: String): Boolean = started.add(playId)

    fun releaseAll() = started.clear()
}
