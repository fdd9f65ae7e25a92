package com.zendevia.channelconn.heart

import kotlinx.coroutines.flow.Flow

/**
 * Represents the result of an attempt to start listening for heart events.
 */
sealed interface HeartBatchStartListeningResult {

    /**
     * Heart events listening started successfully.
     *
     * @property heartBatchEventFlow The flow of heart events.
     */
    data class Success(val heartBatchEventFlow: Flow<HeartBatch>) : HeartBatchStartListeningResult

    /**
     * Failed to start listening for heart events.
     *
     * @param throwable The throwable that caused the failure, if any.
     * @param reason The reason for the failure, if any.
     */
    data class Failed(val throwable: Throwable?, val reason: String?) : HeartBatchStartListeningResult
}
