package com.zendevia.channelconn.viewercount

/**
 * The number of viewers watching the livestream now.
 */
data class LivestreamViewerCountEvent(val viewerCount: Int)
