/*
 * Callable wrapper that passes an answer and its optional email unchanged to the repository and
 * returns the repository's result as it is.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult

internal class SendQuestionAnswerUseCase(private val repository: QuestionEventsRepository) {
    suspend operator fun invoke(id: String, answer: String, email: String?): SendQuestionAnswerResult =
        repository.sendQuestionAnswer(id, answer, email)
}
