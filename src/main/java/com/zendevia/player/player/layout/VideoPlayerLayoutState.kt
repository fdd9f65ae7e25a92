package com.zendevia.player.player.layout

/**
 * How a player shows on the screen.
 */
enum class VideoPlayerLayoutState {
    AUTO_PLAY,
    MINIMIZED,
    FULL_SCREEN,
    DEFAULT,
}
