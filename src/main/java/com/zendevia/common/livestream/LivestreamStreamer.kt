package com.zendevia.common.livestream

/**
 * A host streaming in a livestream.
 */
data class LivestreamStreamer(val id: String, val name: String)
