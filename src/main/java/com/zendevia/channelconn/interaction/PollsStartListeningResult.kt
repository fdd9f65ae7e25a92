package com.zendevia.channelconn.interaction

import kotlinx.coroutines.flow.Flow

/**
 * Represents the result of starting listening to polls.
 */
sealed interface PollsStartListeningResult {

    /**
     * Indicates that the polls listening started successfully.
     *
     * @property pollsFlow The message flow containing poll events.
     */
    data class Success(val pollsFlow: Flow<Poll>) : PollsStartListeningResult

    /**
     * Indicates that the polls listening failed.
     *
     * @property throwable The throwable associated with the failure, if any.
     * @property reason The reason for the failure, if any.
     */
    data class Failed(val throwable: Throwable?, val reason: String?) : PollsStartListeningResult
}
