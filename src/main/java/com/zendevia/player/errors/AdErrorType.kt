package com.zendevia.player.errors

/**
 * Whether an ad failed while it loaded or while it played.
 */
enum class AdErrorType {
    LOAD,
    PLAY,
}
