/*
 * Result of starting question event observation: a flow of QuestionEvent values to collect on
 * success, or a failure message with an optional cause.
 */
package com.zendevia.player.common.widget.question.domain

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow

internal sealed interface ObserveQuestionEventsResult {

    class Success(val questionEventsFlow: Flow<QuestionEvent>) : ObserveQuestionEventsResult

    class Failed(
        val message: String,
        val throwable: Throwable?
    ) : ObserveQuestionEventsResult
}
