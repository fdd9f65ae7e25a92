/*
 * Drives a question widget: it collects question events from the observe use case, keeps one
 * private State, and exposes it to the view as QuestionUiState plus a stream of one-off
 * QuestionUiAction values. Incoming events replace the whole State, while user callbacks copy
 * single fields into it. Submitting sends the answer through the send use case, and its result
 * moves the State through isSending to isSent. Event collection starts in init and runs on
 * viewModelScope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.data.model.QuestionAnswerTracking
import com.zendevia.player.common.widget.question.domain.ObserveQuestionEventsResult
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.common.widget.question.presentation.QuestionUiAction
import com.zendevia.player.common.widget.question.presentation.QuestionUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class QuestionViewModelV2(
    private val observeQuestionUseCase: ObserveQuestionUseCase,
    private val sendQuestionAnswerUseCase: SendQuestionAnswerUseCase,
) : ViewModel() {

    /**
     * Routes each event from the question flow to the matching handle overload.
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
     * The question shown, the answer typed and how far sending it got.
     */
    private data class State(
        val question: Interaction.Question? = null,
        val isCollapsed: Boolean = true,
        val isKeyboardOpen: Boolean = false,
        val answer: String = "",
        val email: String = "",
        val isSending: Boolean = false,
        val isSent: Boolean = false,
    ) {
        /**
         * Derives every UI flag from the fields. For example, answer "hi" with isSending and
         * isSent false gives an editable input and an enabled submit. Once isSent is true, submit
         * hides and send shows.
         */
        fun toQuestionUiState() = QuestionUiState(
            isVisible = question != null,
            isActive = !isCollapsed,
            isCollapsed = isCollapsed,
            isKeyboardOpen = isKeyboardOpen,
            questionPrompt = question?.prompt.orEmpty(),
            isAnswerInputEditable = !isSending && !isSent,
            isSubmitVisible = !isSent,
            isSending = isSending,
            isSendVisible = isSent,
            isSent = isSent,
            isSubmitEnable = answer.isNotBlank() && !isSending && !isSent,
        )
    }

    /**
     * Event handlers replace this value whole, so any typed answer, email or sent status is
     * dropped when a question event arrives.
     */
    private val _state = MutableStateFlow(State())

    /**
     * Without replay, actions emitted while nothing collects are lost. The buffer of 8 lets emits
     * go ahead without waiting on a slow collector.
     */
    private val _uiAction = MutableSharedFlow<QuestionUiAction>(extraBufferCapacity = 8)
    val uiAction: Flow<QuestionUiAction> = _uiAction

    // Maps the internal state to the UI state exposed to the view.
    val uiState: Flow<QuestionUiState> = _state.map { it.toQuestionUiState() }

    init {
        viewModelScope.launch {
            // If the result is not Success, nothing is collected and question stays null, so the
            // widget is never visible.
            val result = observeQuestionUseCase()
            if (result is ObserveQuestionEventsResult.Success) result.questionEventsFlow.collect(Collector())
        }
    }

    private fun handle(event: QuestionEvent.Question) {
        // Opens the widget for the new question and drops the answer, email and sent status of any
        // earlier question.
        _state.value = State(question = event.question, isCollapsed = false)
        sendUiAction(QuestionUiAction.InputTimeout)
    }

    private fun handle(event: QuestionEvent.Reset) {
        val question = event.question
        // A null question hides the widget; otherwise it goes through the Question handler, which
        // also emits InputTimeout.
        if (question == null) _state.value = State() else handle(question)
    }

    fun onAnswerChanged(answer: String) = _state.update { it.copy(answer = answer) }

    fun onEmailChanged(email: String) = _state.update { it.copy(email = email) }

    fun onKeyboardVisibilityChanged(isOpen: Boolean) = _state.update { it.copy(isKeyboardOpen = isOpen) }

    fun onSubmitClicked() {
        // Takes a snapshot, so the request uses the answer and email as they were at click time.
        val state = _state.value
        val question = state.question ?: return
        // Blank answers and clicks made while a send is still running are ignored.
        if (state.answer.isBlank() || state.isSending) return
        // Set before the coroutine starts so that a second click right away already sees
        // isSending.
        _state.value = state.copy(isSending = true)
        viewModelScope.launch {
            // A blank email is sent as null.
            val email = state.email.takeIf { it.isNotBlank() }
            when (sendQuestionAnswerUseCase(question.id, state.answer, email)) {
                // AlreadyAnswered counts as success: the widget shows sent and the tracking action
                // is emitted.
                SendQuestionAnswerResult.Success, SendQuestionAnswerResult.AlreadyAnswered -> {
                    _state.update { it.copy(isSending = false, isSent = true) }
                    sendUiAction(
                        QuestionUiAction.HideKeyboard,
                        QuestionUiAction.NotifyQuestionAnswered(QuestionAnswerTracking(question.id, question.prompt, state.answer, email)),
                    )
                }
                is SendQuestionAnswerResult.Failed -> _state.update { it.copy(isSending = false) }
            }
        }
    }

    fun onSendClicked() {
        sendUiAction(QuestionUiAction.ClearAnswer, QuestionUiAction.HideKeyboard)
        // A fresh State has no question, which hides the widget.
        _state.value = State()
    }

    fun onCloseQuestionClicked() {
        sendUiAction(QuestionUiAction.HideKeyboard)
        // Keeps the question and answer, so expanding later shows them again.
        _state.update { it.copy(isCollapsed = true) }
    }

    fun onCollapsed() = _state.update { it.copy(isCollapsed = true) }

    /**
     * The timeout is opt-in; onTouched expands without it.
     */
    fun onExpandQuestion(withTimeout: Boolean = false) {
        _state.update { it.copy(isCollapsed = false) }
        if (withTimeout) sendUiAction(QuestionUiAction.InputTimeout)
    }

    /**
     * A touch on the collapsed widget opens it; the touch is taken only then.
     */
    fun onTouched(): Boolean {
        // Returns false when the widget is already open or has no question, leaving the touch
        // unhandled.
        if (!_state.value.isCollapsed || _state.value.question == null) return false
        onExpandQuestion()
        return true
    }

    // Emits the given actions one after another on the view model's scope.
    private fun sendUiAction(vararg uiActions: QuestionUiAction) {
        // One coroutine per call keeps that call's actions in the order given.
        viewModelScope.launch {
            uiActions.forEach { _uiAction.emit(it) }
        }
    }
}
