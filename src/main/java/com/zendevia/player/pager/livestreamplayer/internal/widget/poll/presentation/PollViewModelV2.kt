/*
 * Keeps the poll widget's state, driven by the repository's event flow started in init and by the
 * viewer's taps. A Launched event replaces the state and starts a 30-second timer that folds the
 * poll unless it has ended or a vote is being sent; an Ended event cancels the timer and shows the
 * tally. A tap sets isSending and waits for the repository's Ended event, while a failed send
 * clears isSending so the viewer can tap again.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.domain.ObservePollEventsResult
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The poll over a livestream: its options until the viewer votes, then the tally; left alone
 * without a vote it folds to its title after a while.
 */
class PollViewModelV2 internal constructor(private val repository: PollEventsRepository) : ViewModel() {

    data class State(
        val poll: Interaction.Poll? = null,
        val isEnded: Boolean = false,
        val isSending: Boolean = false,
        val isInputTimeout: Boolean = false,
    ) {
        /**
         * Options are offered only for a poll that is neither ended nor folded.
         */
        val isVoteVisible: Boolean get() = poll != null && !isEnded && !isInputTimeout
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    private var timeoutJob: Job? = null

    init {
        viewModelScope.launch {
            val result = repository.observeEvents()
            // A failed observe result leaves the state empty for good.
            if (result is ObservePollEventsResult.Success) result.pollEventsFlow.collect { onEvent(it) }
        }
    }

    private fun onEvent(event: PollEvent) {
        when (event) {
            is PollEvent.Reset -> event.poll?.let { onEvent(it) } ?: _state.update { State() }
            is PollEvent.Poll.Launched -> {
                _state.update { State(poll = event.poll) }
                startInputTimeout()
            }
            is PollEvent.Poll.Ended -> {
                timeoutJob?.cancel()
                _state.update { State(poll = event.poll, isEnded = true) }
            }
        }
    }

    fun onOptionClicked(option: String) {
        val state = _state.value
        val poll = state.poll ?: return
        // Taps are ignored while a vote is in flight or after the poll ended, so one tap sends at
        // most one vote.
        if (state.isEnded || state.isSending) return
        timeoutJob?.cancel()
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            val result = repository.sendPollInteraction(poll.id, option)
            // On success isSending stays true until the Ended event from the repository replaces
            // the whole state.
            if (result is SendPollInteractionResult.Failed) _state.update { it.copy(isSending = false) }
        }
    }

    /**
     * A tap on the folded poll opens it again, for another while.
     */
    fun onExpandClicked() {
        if (!_state.value.isInputTimeout) return
        _state.update { it.copy(isInputTimeout = false) }
        startInputTimeout()
    }

    private fun startInputTimeout() {
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            delay(INPUT_TIMEOUT_MS)
            _state.update { if (it.isEnded || it.isSending) it else it.copy(isInputTimeout = true) }
        }
    }

    private companion object {
        const val INPUT_TIMEOUT_MS = 30_000L
    }
}
