package com.zendevia.player.common.widget.poll.data.model

import com.zendevia.common.Interaction

/**
 * A vote sent: the poll with its tally after the vote, or why it wasn't counted.
 */
sealed interface PollSubmitResult {
    data class Success(val pollTally: Interaction.Poll) : PollSubmitResult
    object AlreadyAnswered : PollSubmitResult
    data class Failed(val throwable: Throwable?) : PollSubmitResult
}
