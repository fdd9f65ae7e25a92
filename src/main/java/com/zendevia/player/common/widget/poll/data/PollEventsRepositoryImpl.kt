/*
 * Supplies a flow of poll events for the first poll found in a video's interactions, and submits
 * the viewer's answer to that poll. observeEvents must run first: it picks the poll, keeps it in
 * the shared poll field and seeds the state flow based on whether the datastore holds a previously
 * selected option. sendPollInteraction reads that field, so calling it earlier returns Failed.
 * Both methods run on the IO dispatcher and write to the same state flow. Tallies come from the
 * service and are marked locally with the selected option.
 */
package com.zendevia.player.common.widget.poll.data

import com.zendevia.common.Interaction.Poll
import com.zendevia.common.feed.Video
import com.zendevia.logger.Logger
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.data.model.PollSubmitResult
import com.zendevia.player.common.widget.poll.data.model.PollTallyFetchResult
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.domain.ObservePollEventsResult
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

internal class PollEventsRepositoryImpl(
    private val video: Video,
    private val service: PollInteractionService,
    private val dataStore: PollInteractedDataStore,
    private val logger: Logger,
) : PollEventsRepository {

    /**
     * Set only by observeEvents; until then sendPollInteraction fails with "Poll not found".
     */
    private var poll: Poll? = null
    /**
     * Starts at null, and the returned flows filter nulls, so collectors see only real events; as
     * a StateFlow it keeps just the latest value and skips a value equal to the current one.
     */
    private val pollEvents: MutableStateFlow<PollEvent?> = MutableStateFlow(null)

    override suspend fun observeEvents(): ObservePollEventsResult {
        return withContext(Dispatchers.IO) {
            // Any poll after the first is ignored, and no poll yields null.
            val pollInteractions = video.interactions.filterIsInstance<Poll>()
            poll = pollInteractions.firstOrNull()

            // The local copy lets the mutable field be smart-cast to non-null.
            val poll = poll
            if (poll == null) {
                pollEvents.value = PollEvent.Reset(null)
                return@withContext ObservePollEventsResult.Success(pollEvents.filterNotNull())
            }

            // A non-null stored option means the viewer answered this poll earlier.
            val pollState = dataStore.getPollSelectedOption(poll.id)
            if (pollState == null) {
                pollEvents.value = PollEvent.Reset(PollEvent.Poll.Launched(poll))
                return@withContext ObservePollEventsResult.Success(pollEvents.filterNotNull())
            }

            // The poll was answered before, so show its current tally
            val fetchedPoll = fetchPollTally(poll, pollState)
            // A failed tally fetch emits Reset(null) instead of Launched, so an answered poll is
            // not shown as open again.
            pollEvents.value = if (fetchedPoll != null) {
                PollEvent.Poll.Ended(fetchedPoll)
            } else {
                PollEvent.Reset(null)
            }

            ObservePollEventsResult.Success(pollEvents.filterNotNull())
        }
    }

    override suspend fun sendPollInteraction(
        id: String,
        selectedOption: String
    ): SendPollInteractionResult {
        return withContext(Dispatchers.IO) {
            val poll = poll
            if (poll == null) {
                return@withContext SendPollInteractionResult.Failed(
                    errorMessage = "Poll not found",
                    throwable = IllegalStateException("Poll not found"),
                )
            }

            // The id must match the poll chosen by observeEvents.
            if (poll.id != id) {
                return@withContext SendPollInteractionResult.Failed(
                    errorMessage = "Poll id mismatch",
                    throwable = IllegalStateException("Poll id mismatch"),
                )
            }

            when (val result = service.submitInteraction(poll, selectedOption)) {
                is PollSubmitResult.Success -> {
                    // Storing the option first means a later observeEvents fetches the tally
                    // instead of relaunching the poll.
                    dataStore.storePollSelectedOption(id, selectedOption)
                    pollEvents.value = PollEvent.Poll.Ended(
                        poll = result.pollTally.copyWithSelectedOption(selectedOption)
                    )

                    SendPollInteractionResult.Success
                }

                is PollSubmitResult.AlreadyAnswered -> {
                    // The option just sent is recorded and used to mark the freshly fetched tally.
                    dataStore.storePollSelectedOption(id, selectedOption)
                    val fetchedPoll = fetchPollTally(poll, selectedOption)
                    pollEvents.value =
                        fetchedPoll?.let { PollEvent.Poll.Ended(it) } ?: PollEvent.Reset(null)

                    SendPollInteractionResult.AlreadyAnswered
                }

                is PollSubmitResult.Failed -> {
                    // Nothing is stored and pollEvents is left unchanged; the message falls back
                    // to "Unknown error" when the throwable or its message is null.
                    SendPollInteractionResult.Failed(
                        errorMessage = result.throwable?.message ?: "Unknown error",
                        throwable = result.throwable,
                    )
                }
            }
        }
    }

    /**
     * Returns null after logging a warning when the fetch fails, and callers turn that null into
     * Reset(null).
     */
    private suspend fun fetchPollTally(poll: Poll, pollState: String): Poll? {
        return when (val result = service.fetchTally(poll)) {
            is PollTallyFetchResult.Success -> result.pollTally.copyWithSelectedOption(
                selectedOption = pollState
            )

            is PollTallyFetchResult.Failed -> {
                logger.w("Error fetching poll tally", throwable = result.throwable)
                null
            }
        }
    }

    /**
     * Matches on exact text: with options "Yes" and "No" and selectedOption "No", only "No" gets
     * isSelected true; if no text matches, every option is false.
     */
    private fun Poll.copyWithSelectedOption(selectedOption: String): Poll {
        return copy(
            options = options.map { option ->
                option.copy(isSelected = option.text == selectedOption)
            }
        )
    }
}
