package com.zendevia.player.common.valsara

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the player shows inside a story block, and whether that block is fullscreen.
 */
interface ValsaRaObservable {
    fun isValsaRa(): Boolean

    fun isValsaRaFullScreenStateFlow(): StateFlow<Boolean>
    fun isInFullscreen(): Boolean = isValsaRaFullScreenStateFlow().value

    /**
     * Whether the player shows inside a story block that is not fullscreen.
     */
    fun isInCollapsedValsaRa(): Boolean = isValsaRa() && !isInFullscreen()
}

/**
 * Whether the story block is in its compact (embedded) view.
 */
interface ValsaRaCompactStateProvider {
    fun isInCompactValsaRaView(): Boolean
}

interface ValsaRaCommander {
    /**
     * The viewer acted on the block, so the host no longer drives its play and pause.
     */
    fun onHandleAppearanceManuallyStateBreak()

    fun setFullscreen(isFullscreen: Boolean)

    /**
     * The viewer played or paused a video of the block themselves.
     */
    fun onUserPlayVideo()
}

/**
 * The state of one story block, or of a player that is no story block ([isValsaRa] false).
 */
class ValsaRaState(private val isValsaRa: Boolean) : ValsaRaObservable, ValsaRaCompactStateProvider, ValsaRaCommander {
    private val fullscreen = MutableStateFlow(false)

    /**
     * False once the viewer acted on the block.
     */
    @Volatile
    var handlesAppearanceManually = true
        private set

    override fun isValsaRa() = isValsaRa

    override fun isValsaRaFullScreenStateFlow(): StateFlow<Boolean> = fullscreen

    override fun isInCompactValsaRaView() = isValsaRa && !fullscreen.value

    override fun onHandleAppearanceManuallyStateBreak() {
        handlesAppearanceManually = false
    }

    override fun onUserPlayVideo() {
        handlesAppearanceManually = false
    }

    override fun setFullscreen(isFullscreen: Boolean) {
        fullscreen.value = isFullscreen
    }
}
