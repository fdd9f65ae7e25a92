package com.zendevia.channelconn.interaction

/**
 * Represents the result of an interaction with a livestream.
 */
sealed interface InteractionResult {
    /**
     * Indicates that the interaction was successful.
     */
    object Success : InteractionResult

    /**
     * Indicates that the interaction failed.
     *
     * @property errorMessage The error message describing the failure.
     */
    data class Failed(val errorMessage: String, val throwable: Throwable?) : InteractionResult
}
