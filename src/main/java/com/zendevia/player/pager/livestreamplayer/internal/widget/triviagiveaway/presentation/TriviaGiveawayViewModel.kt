package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.common.Interaction.TriviaGiveaway
import com.zendevia.common.Interaction.TriviaGiveaway.TriviaGiveawayQuestion.DisplayMode
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A livestream's trivia giveaway: the viewer picks one option, and the server's right answer is
 * then revealed, telling whether they won; kept, so that no player of the livestream asks again.
 */
internal class TriviaGiveawayViewModel(private val channel: LivestreamChannel, private val storage: KeyValueStorage) : ViewModel() {

    data class State(val trivia: TriviaGiveaway? = null, val selected: String? = null, val correct: String? = null) {
        val isWon: Boolean get() = correct != null && correct == selected
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    init {
        viewModelScope.launch { channel.triviaFlow.collect { _state.value = answered(State(trivia = it)) } }
        viewModelScope.launch { answeredIds.collect { id -> if (_state.value.trivia?.id == id) _state.update { answered(it) } } }
    }

    /**
     * The trivia as this viewer answered it, in any player: her option and the right one revealed;
     * as it is when she has not answered.
     */
    private fun answered(state: State): State {
        val trivia = state.trivia ?: return state
        val selected = storage.getString(SELECTED_PREFIX + trivia.id).ifEmpty { return state }
        val correct = storage.getString(CORRECT_PREFIX + trivia.id)
        val question = trivia.question
        val revealed = question.copy(
            options = question.options.map { it.copy(isCorrect = it.text == correct) },
            displayMode = DisplayMode.REVEAL_ANSWER,
        )
        return State(trivia.copy(question = revealed), selected, correct)
    }

    fun onOptionSelected(option: String) {
        val state = _state.value
        val trivia = state.trivia ?: return
        if (state.selected != null) return
        _state.update { it.copy(selected = option) }
        viewModelScope.launch {
            val correct = channel.answerTrivia(trivia.id, option)
            if (correct == null) {
                _state.update { it.copy(selected = null) }
                return@launch
            }
            storage.setValue(SELECTED_PREFIX + trivia.id, option)
            storage.setValue(CORRECT_PREFIX + trivia.id, correct)
            answeredIds.emit(trivia.id)
        }
    }

    private companion object {
        const val SELECTED_PREFIX = "trivia_selected_"
        const val CORRECT_PREFIX = "trivia_correct_"

        /**
         * The trivia giveaways this viewer answered, for each player of the livestream to show.
         */
        val answeredIds = MutableSharedFlow<String>(extraBufferCapacity = 8)
    }
}
