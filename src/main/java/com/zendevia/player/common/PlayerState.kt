package com.zendevia.player.common

/**
 * Where a player stands in playing its [Playable].
 */
sealed class PlayerState {
    object Idle : PlayerState()
    object Buffering : PlayerState()
    object Playing : PlayerState()
    object Paused : PlayerState()
    object Ended : PlayerState()
}
