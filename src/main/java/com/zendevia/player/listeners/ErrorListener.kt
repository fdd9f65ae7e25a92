package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.errors.PlayerError

/**
 * Told when a player fails to play.
 */
fun interface ErrorListener {
    fun onError(error: PlayerError, playable: Playable?)
}
