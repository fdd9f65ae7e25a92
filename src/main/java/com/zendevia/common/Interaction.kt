package com.zendevia.common

import java.io.Serializable

/**
 * Something a video asks of its viewers.
 */
sealed class Interaction : Serializable {
    abstract val id: String

    /**
     * @property totalVotes the votes cast on all options
     */
    data class Poll(
        override val id: String,
        val prompt: String,
        val options: List<PollOption>,
        val totalVotes: Int,
    ) : Interaction() {
        /**
         * @property isSelected the viewer voted for this option
         */
        data class PollOption(val text: String, val isSelected: Boolean, val votes: Int) : Serializable
    }

    data class Question(override val id: String, val prompt: String) : Interaction()

    /**
     * A question whose right answer wins a prize.
     */
    data class TriviaGiveaway(override val id: String, val question: TriviaGiveawayQuestion) : Interaction() {
        /**
         * Its options, to choose from or with the right one revealed.
         */
        data class TriviaGiveawayQuestion(val text: String, val options: List<TriviaGiveawayQuestionOption>, val displayMode: DisplayMode) :
            Serializable {
            enum class DisplayMode { SELECTION, REVEAL_ANSWER }
        }

        data class TriviaGiveawayQuestionOption(val text: String, val isCorrect: Boolean) : Serializable
    }
}
