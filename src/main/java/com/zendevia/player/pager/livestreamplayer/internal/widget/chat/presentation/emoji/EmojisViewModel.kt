/*
 * Tracks whether the chat emoji picker is shown, as a two-value sealed state held in a
 * MutableStateFlow and exposed to the view as a mapped StateFlow of EmojisUiState. Toggle, hide
 * and initialize calls only change that state. Sending first switches the state from Active to
 * InActive, and only the call that makes that switch launches a coroutine. That coroutine sends
 * the text through the chat repository, reports it to the host app's analytics and logs failures.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class EmojisViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val logger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter
) : ViewModel() {
    /**
     * Starts InActive, so the picker stays hidden until it is toggled.
     */
    private val _uiState: MutableStateFlow<State> = MutableStateFlow(State.InActive)

    /**
     * Eagerly starts collecting in viewModelScope as soon as the view model exists; the
     * default-constructed EmojisUiState() is the value until the first mapped state arrives.
     */
    val uiState: StateFlow<EmojisUiState> = _uiState
        .map { state -> state.toEmojisUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, EmojisUiState())

    /**
     * update re-runs the lambda if another writer changed the value in between, so no flip is
     * lost; two toggles from Active end at Active.
     */
    fun onToggleVisibility() =
        _uiState.update {
            when (it) {
                State.Active -> State.InActive
                State.InActive -> State.Active
            }
        }

    // Only an active state is switched off; an inactive one is left untouched.
    fun onHide() {
        // If another writer changes the value between the read and compareAndSet, the loop reads
        // it again instead of overwriting it.
        while (true) {
            when (val current = _uiState.value) {
                State.Active -> if (_uiState.compareAndSet(current, State.InActive)) return
                State.InActive -> return
            }
        }
    }

    fun onInitialized() {
        _uiState.value = State.InActive
    }

    // Sends the message only when emojis are shown, hiding them in the same step.
    fun onSendClicked(message: String) {
        // Because the Active-to-InActive switch must succeed first, two quick clicks while Active
        // send only once: the first wins, the second sees InActive and returns.
        while (true) {
            when (val current = _uiState.value) {
                State.Active -> if (_uiState.compareAndSet(current, State.InActive)) {
                    viewModelScope.launch {
                        // The same id goes to the repository and to analytics, so both records can
                        // be matched.
                        val msgId = UUID.randomUUID()
                        val result = chatMessagesRepository.sendChatMessage(msgId, message)
                        // Reported after the send returns, whatever its result.
                        reportMessageSentToHostApp(msgId.toString(), message)
                        // Success and unlisted results are ignored; an empty message is logged as
                        // an error and a connection error as a warning.
                        when (result) {
                            is SendChatMessageResult.Success -> Unit
                            is SendChatMessageResult.Failed.EmptyChatMessageError ->
                                logger.e("Error sending emoji message: EmptyChatMessageError!")
                            SendChatMessageResult.Failed.ConnectionError ->
                                logger.w("Error sending emoji message: ConnectionError")
                            else -> Unit
                        }
                    }
                    return
                }
                State.InActive -> return
            }
        }
    }

    private fun reportMessageSentToHostApp(msgId: String, msg: String) {
        hostAppAnalyticsReporter.report(
            LivestreamAnalyticEvent.UserSentChatMessage(
                videoInfo = videoInfo,
                username = usernameRepository.usernameStateFlow.value.orEmpty(),
                messageId = msgId,
                messageText = msg
            )
        )
    }

    sealed interface State {
        /**
         * The when is exhaustive over the two sealed objects, so adding a state forces a mapping
         * here.
         */
        fun toEmojisUiState(): EmojisUiState = when (this) {
            Active -> EmojisUiState(isVisible = true)
            InActive -> EmojisUiState(isVisible = false)
        }

        object Active : State

        object InActive : State
    }
}
