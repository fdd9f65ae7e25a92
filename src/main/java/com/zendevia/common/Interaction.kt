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
}
