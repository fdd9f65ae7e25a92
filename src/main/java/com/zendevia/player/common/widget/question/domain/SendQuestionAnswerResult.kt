/*
 * Domain outcome of sending an answer: a failure carries a message, and its cause defaults to
 * null.
 */
package com.zendevia.player.common.widget.question.domain

internal sealed interface SendQuestionAnswerResult {
    object Success : SendQuestionAnswerResult
    object AlreadyAnswered : SendQuestionAnswerResult
    data class Failed(val message: String, val throwable: Throwable? = null) : SendQuestionAnswerResult
}
