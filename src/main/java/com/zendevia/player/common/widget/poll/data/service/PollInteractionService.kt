/*
 * Suspending contract for the two server calls a poll needs; each returns a sealed result whose
 * cases the caller must handle.
 */
package com.zendevia.player.common.widget.poll.data.service

import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.data.model.PollSubmitResult
import com.zendevia.player.common.widget.poll.data.model.PollTallyFetchResult

/**
 * Sends the viewer's vote and fetches a poll's tally.
 */
interface PollInteractionService {
    /**
     * The result tells a counted vote, carrying the updated poll, from a repeat vote and a
     * failure.
     */
    suspend fun submitInteraction(poll: Interaction.Poll, selectedOption: String): PollSubmitResult

    suspend fun fetchTally(poll: Interaction.Poll): PollTallyFetchResult
}
