package com.zendevia.channelconn.streamer

import si.e_2

/**
 * Result of starting to listen; in Failed, both throwable and reason may be null.
 */
sealed interface StreamerStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val streamerEventFlow: e_2,
    ) : StreamerStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : StreamerStartListeningResult
}
