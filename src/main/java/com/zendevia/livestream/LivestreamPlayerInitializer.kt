package com.zendevia.livestream

import com.zendevia.common.livestream.LivestreamProvider

/**
 * Adds the player of one kind of livestream to the SDK; livestreams of a provider without one
 * show only their poster.
 */
interface LivestreamPlayerInitializer {
    val provider: LivestreamProvider
}
