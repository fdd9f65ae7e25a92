package com.zendevia.channelconn.streamer

import com.zendevia.common.livestream.LivestreamStreamer

/**
 * Either a change to one streamer or a Reset carrying the full set of active streamers.
 */
sealed interface StreamerEvent {

    /**
     * Event about a single streamer
     */
    sealed interface Streamer : StreamerEvent {

        /**
         * Shared by Join, Update and Leave, so handlers can read it without matching the subtype.
         */
        val streamer: LivestreamStreamer

        /**
         * A new streamer joined
         */
        data class Join(
            override val streamer: LivestreamStreamer
        ) : Streamer

        /**
         *  Updated streamer status
         */
        data class Update(
            override val streamer: LivestreamStreamer
        ) : Streamer

        /**
         * Streamer was removed from stream
         */
        data class Leave(
            override val streamer: LivestreamStreamer
        ) : Streamer
    }

    /**
     * Reset active streamers
     */
    data class Reset(val activeStreamers: Set<LivestreamStreamer>) : StreamerEvent
}
