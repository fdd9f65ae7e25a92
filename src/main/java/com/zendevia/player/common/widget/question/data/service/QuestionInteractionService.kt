package com.zendevia.player.common.widget.question.data.service

import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult

/**
 * Sends the viewer's answer to a question to the server.
 */
internal fun interface QuestionInteractionService {
    suspend fun submitInteraction(question: Interaction.Question, answer: String, email: String?): QuestionInteractionResult
}
