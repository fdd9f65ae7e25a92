package com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import com.zendevia.player.common.widget.question.presentation.QuestionUiAction
import com.zendevia.player.common.widget.question.presentation.QuestionUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

private class QuestionViewModelV2 : ViewModel() {

    /**
     * Routes each incoming event to the handle overload for its type.
     */
    inner class Collector : FlowCollector<QuestionEvent> {
        override suspend fun emit(value: QuestionEvent) {
            when (value) {
                is QuestionEvent.Question -> handle(value)
                is QuestionEvent.Reset -> handle(value)
            }
        }
    }

    /**
     * With no replay or buffer, emit suspends until current collectors take the action, and
     * actions sent while nothing collects are dropped.
     */
    private val _uiAction = MutableSharedFlow<QuestionUiAction>()

    // Maps the internal state to the UI state exposed to the view.
    val uiState: Flow<QuestionUiState> = _state.map { it.toQuestionUiState() }

    // Emits the given actions one after another on the view model's scope.
    private fun sendUiAction(vararg uiActions: QuestionUiAction) {
        // A single coroutine emits every action, so they reach collectors in the order given.
        viewModelScope.launch {
            uiActions.forEach { _uiAction.emit(it) }
        }
    }
}
