/*
 * One-off actions for the question widget: clear either input, hide the keyboard, signal an input
 * timeout, or report an answer with its tracking payload.
 */
package com.zendevia.player.common.widget.question.presentation

import com.zendevia.player.common.widget.question.data.model.QuestionAnswerTracking

internal sealed interface QuestionUiAction {
    object ClearAnswer : QuestionUiAction
    object ClearEmail : QuestionUiAction
    object HideKeyboard : QuestionUiAction
    object InputTimeout : QuestionUiAction
    data class NotifyQuestionAnswered(val payload: QuestionAnswerTracking) : QuestionUiAction
}
