/*
 * Callable wrapper that passes question-event observation straight to the repository, so callers
 * depend on one operation rather than the whole repository.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.widget.question.domain.ObserveQuestionEventsResult
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository

internal class ObserveQuestionUseCase(private val repository: QuestionEventsRepository) {
    suspend operator fun invoke(): ObserveQuestionEventsResult = repository.observeEvents()
}
