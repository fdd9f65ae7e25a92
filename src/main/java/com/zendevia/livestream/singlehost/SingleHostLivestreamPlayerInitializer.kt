package com.zendevia.livestream.singlehost

import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.livestream.LivestreamPlayerInitializer

/**
 * Plays livestreams of one host, streamed over HLS, in the SDK's video player.
 */
class SingleHostLivestreamPlayerInitializer : LivestreamPlayerInitializer {
    override val provider: LivestreamProvider = LivestreamProvider.HLS
}
