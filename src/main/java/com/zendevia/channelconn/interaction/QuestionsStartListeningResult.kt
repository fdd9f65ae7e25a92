package com.zendevia.channelconn.interaction

import kotlinx.coroutines.flow.Flow

/**
 * Represents the result of starting listening to questions.
 */
sealed interface QuestionsStartListeningResult {

    /**
     * Indicates that the questions listening started successfully.
     *
     * @property questionsFlow The message flow containing questions events.
     */
    data class Success(val questionsFlow: Flow<Question>) : QuestionsStartListeningResult

    /**
     * Indicates that the questions listening failed.
     *
     * @property throwable The throwable associated with the failure, if any.
     * @property reason The reason for the failure, if any.
     */
    data class Failed(val throwable: Throwable?, val reason: String?) : QuestionsStartListeningResult
}
