package com.zendevia.player.common.widget.playpause

import com.zendevia.common.widget.WidgetImage

/**
 * What the play button knows: whether it shows, the player plays, the button is frozen, talkback
 * is on.
 */
data class PlayButtonState(
    val isPlayButtonVisible: Boolean,
    val isPlaying: Boolean,
    val isFrozen: Boolean,
    val isTalkbackOn: Boolean,
) {
    /**
     * The button shows the action a tap takes: pause while playing, play otherwise; it hides while
     * frozen, and stays shown under talkback.
     */
    fun toPlayUiState(playIcon: WidgetImage?, pauseIcon: WidgetImage?): PlayUiState = PlayUiState(
        isVisible = isPlayButtonVisible && !isFrozen,
        showPause = isPlaying,
        icon = if (isPlaying) pauseIcon else playIcon,
        isAlwaysShown = isTalkbackOn,
    )
}

data class PlayUiState(
    val isVisible: Boolean,
    val showPause: Boolean,
    val icon: WidgetImage?,
    val isAlwaysShown: Boolean,
)
