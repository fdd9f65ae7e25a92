package com.zendevia.player.common.widget.question.domain.model

import com.zendevia.common.Interaction

/**
 * The question shown over a video or livestream: pinned, or none after a reset.
 */
internal sealed interface QuestionEvent {
    sealed interface Question : QuestionEvent {
        val question: Interaction.Question

        data class Pinned(override val question: Interaction.Question) : Question
    }

    data class Reset(val question: Question?) : QuestionEvent
}
