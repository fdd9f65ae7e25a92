/*
 * Domain-side source of question events, and the sink for an answer with an optional email by
 * question id.
 */
package com.zendevia.player.common.widget.question.domain

internal interface QuestionEventsRepository {
    suspend fun observeEvents(): ObserveQuestionEventsResult

    suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult
}
