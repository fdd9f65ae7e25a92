package com.zendevia.channelconn.status

import kotlinx.coroutines.flow.Flow
import com.zendevia.common.livestream.LivestreamStatus

/**
 * Livestream status start listening result
 */
sealed interface LivestreamStatusStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val livestreamStatusEventFlow: Flow<LivestreamStatus>,
    ) : LivestreamStatusStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : LivestreamStatusStartListeningResult
}
