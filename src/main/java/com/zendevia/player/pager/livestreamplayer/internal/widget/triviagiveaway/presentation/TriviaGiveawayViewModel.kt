package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.common.Interaction.TriviaGiveaway
import com.zendevia.common.Interaction.TriviaGiveaway.TriviaGiveawayQuestion.DisplayMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A livestream's trivia giveaway: the viewer picks one option, and the server's right answer is
 * then revealed, telling whether they won.
 */
internal class TriviaGiveawayViewModel(private val channel: LivestreamChannel) : ViewModel() {

    data class State(val trivia: TriviaGiveaway? = null, val selected: String? = null, val correct: String? = null) {
        val isWon: Boolean get() = correct != null && correct == selected
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    init {
        viewModelScope.launch { channel.triviaFlow.collect { _state.value = State(trivia = it) } }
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
            val question = trivia.question
            val revealed = question.copy(
                options = question.options.map { it.copy(isCorrect = it.text == correct) },
                displayMode = DisplayMode.REVEAL_ANSWER,
            )
            _state.update { it.copy(trivia = trivia.copy(question = revealed), correct = correct) }
        }
    }
}
