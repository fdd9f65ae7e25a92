package com.zendevia.player

import com.zendevia.player.common.RepeatMode

/**
 * Tells a player being made whether it plays its video again at the end.
 */
fun interface PlayerConfigProvider {
    fun getRepeatMode(): RepeatMode
}
