/*
 * Outcome of sending a poll choice: accepted, already answered, or failed with a message and
 * optional cause.
 */
package com.zendevia.player.common.widget.poll.domain

sealed interface SendPollInteractionResult {
    object Success : SendPollInteractionResult
    object AlreadyAnswered : SendPollInteractionResult
    data class Failed(val errorMessage: String, val throwable: Throwable?) : SendPollInteractionResult
}
