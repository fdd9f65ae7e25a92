package com.zendevia.player.common.widget.poll.domain.model

import com.zendevia.common.Interaction

/**
 * The poll shown over a video or livestream: open for votes, or ended with its tally; none after a reset.
 */
sealed interface PollEvent {
    sealed interface Poll : PollEvent {
        val poll: Interaction.Poll

        data class Launched(override val poll: Interaction.Poll) : Poll
        data class Ended(override val poll: Interaction.Poll) : Poll
    }

    data class Reset(val poll: Poll?) : PollEvent
}
