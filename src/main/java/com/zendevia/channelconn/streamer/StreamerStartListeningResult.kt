/*
 * Reports whether listening for streamer events started, giving either a flow of StreamerEvent
 * values or an optional throwable and reason.
 */
package com.zendevia.channelconn.streamer

import kotlinx.coroutines.flow.Flow

/**
 * Being sealed lets a when expression cover Success and Failed without an else branch.
 */
sealed interface StreamerStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val streamerEventFlow: Flow<StreamerEvent>,
    ) : StreamerStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : StreamerStartListeningResult
}
