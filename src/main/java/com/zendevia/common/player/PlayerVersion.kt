package com.zendevia.common.player

/**
 * Which generation of the player's widgets a screen shows.
 */
enum class PlayerVersion {
    V1,
    V2,
}
