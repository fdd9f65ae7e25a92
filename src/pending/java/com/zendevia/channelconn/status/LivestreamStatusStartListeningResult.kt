package com.zendevia.channelconn.status

import si.e_2

/**
 * Livestream status start listening result
 */
sealed interface LivestreamStatusStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val livestreamStatusEventFlow: e_2,
    ) : LivestreamStatusStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : LivestreamStatusStartListeningResult
}
