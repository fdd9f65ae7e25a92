package com.zendevia.player.errors

/**
 * Why a player stopped: the player's own message and its error code.
 */
data class PlayerError(val message: String, val errorCode: Int = 0, val cause: Throwable? = null)
