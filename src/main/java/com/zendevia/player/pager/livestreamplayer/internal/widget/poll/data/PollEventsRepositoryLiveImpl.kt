/*
 * Turns the channel's polls into poll events and sends this viewer's votes back. observeEvents
 * records each incoming poll in a map and checks the data store for a stored vote, giving an open
 * poll or an ended one. sendPollInteraction looks the poll up in that map, so it only works for
 * polls that observeEvents has already seen. A successful vote is stored and emitted on a
 * companion shared flow, which every instance's event flow merges, filtered to the polls that
 * instance has seen.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.channelconn.interaction.InteractionResult
import com.zendevia.channelconn.interaction.Poll
import com.zendevia.channelconn.interaction.PollTally
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.ObservePollEventsResult
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The polls a livestream's host launches on its channel: open until this viewer votes, then
 * ended with the tally the server counted, in each player of the livestream.
 */
internal class PollEventsRepositoryLiveImpl(
    private val channel: LivestreamChannel,
    private val dataStore: PollInteractedDataStore,
) : PollEventsRepository {

    /**
     * Polls by id, filled as the channel delivers them; a later poll with the same id replaces the
     * earlier one.
     */
    private val polls = mutableMapOf<String, Poll>()

    override suspend fun observeEvents(): ObservePollEventsResult = ObservePollEventsResult.Success(
        merge(
            channel.pollFlow.map { poll ->
                polls[poll.id] = poll
                val selected = dataStore.getPollSelectedOption(poll.id)
                // A poll without a stored vote is wrapped in Reset as Launched with no option
                // selected; a voted one comes as Ended with the stored choice marked.
                if (selected == null) PollEvent.Reset(PollEvent.Poll.Launched(poll.toInteraction(poll.tally, null)))
                else PollEvent.Poll.Ended(poll.toInteraction(poll.tally, selected))
            },
            voted.filter { it.poll.id in polls },
        )
    )

    override suspend fun sendPollInteraction(id: String, selectedOption: String): SendPollInteractionResult {
        val poll = polls[id] ?: return SendPollInteractionResult.Failed("Poll not found", IllegalStateException("Poll not found"))
        val (result, tally) = channel.vote(id, selectedOption)
        return when (result) {
            InteractionResult.Success -> {
                dataStore.storePollSelectedOption(id, selectedOption)
                // Falls back to the poll's last known tally when the vote returns none.
                voted.emit(PollEvent.Poll.Ended(poll.toInteraction(tally ?: poll.tally, selectedOption)))
                SendPollInteractionResult.Success
            }
            is InteractionResult.Failed -> SendPollInteractionResult.Failed(result.errorMessage, result.throwable)
        }
    }

    /**
     * Options are matched to tally counts and to the selection by their text, so an option missing
     * from the tally shows 0 votes; with selected "A", only the option whose text is "A" is
     * marked.
     */
    private fun Poll.toInteraction(tally: PollTally, selected: String?) = Interaction.Poll(
        id, prompt,
        options.map { Interaction.Poll.PollOption(it.text, it.text == selected, tally.optionTally[it.text] ?: 0) },
        tally.total,
    )

    private companion object {
        /**
         * The polls this viewer voted in, as each player of the livestream shows them.
         */
        val voted = MutableSharedFlow<PollEvent.Poll.Ended>(extraBufferCapacity = 8)
    }
}
