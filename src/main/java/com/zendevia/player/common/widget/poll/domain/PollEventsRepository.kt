/*
 * Domain-side source of poll events, and the sink for a viewer's chosen option by poll id.
 */
package com.zendevia.player.common.widget.poll.domain

internal interface PollEventsRepository {
    suspend fun observeEvents(): ObservePollEventsResult

    suspend fun sendPollInteraction(id: String, selectedOption: String): SendPollInteractionResult
}
