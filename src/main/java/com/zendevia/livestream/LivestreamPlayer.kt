package com.zendevia.livestream

import com.zendevia.player.player.Player

/**
 * The player of a livestream, as its provider's initializer gives it; an HLS livestream plays in
 * the SDK's own video player.
 */
interface LivestreamPlayer {
    val player: Player
}
