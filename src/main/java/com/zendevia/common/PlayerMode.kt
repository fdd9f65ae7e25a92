package com.zendevia.common

/**
 * How a video fills the player: whole inside it, or cropped to fill it.
 */
enum class PlayerMode {
    FIT_MODE,
    FULL_BLEED_MODE,
}
