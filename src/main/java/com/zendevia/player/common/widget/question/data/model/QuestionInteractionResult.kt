/*
 * Outcome of submitting a question answer: accepted, already answered, or failed with a possibly
 * null cause.
 */
package com.zendevia.player.common.widget.question.data.model

internal sealed interface QuestionInteractionResult {
    object Success : QuestionInteractionResult
    object AlreadyAnswered : QuestionInteractionResult
    data class Failed(val throwable: Throwable?) : QuestionInteractionResult
}
