package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement

/**
 * What a player plays: a feed element and the address of its stream.
 */
data class Playable(val id: String, val url: String, val feedElement: FeedElement)

/**
 * Whether the player plays the same element again at its end.
 */
enum class RepeatMode {
    NONE,
    ONE,
}
