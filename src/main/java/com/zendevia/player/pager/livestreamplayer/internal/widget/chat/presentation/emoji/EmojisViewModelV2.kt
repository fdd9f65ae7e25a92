/*
 * Keeps an emoji panel in livestream chat open or closed and sends chat messages from it. A
 * private two-value State flow holds whether the panel is open, and uiState maps it to a
 * visibility flag for the UI. A send first offers the message to the host app's interaction
 * listener. Only if the listener does not handle it, and only while the panel is open, does the
 * panel close and a coroutine send the message through the chat repository. An analytics event is
 * then reported whatever the result.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.Livestream
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

internal class EmojisViewModelV2(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val logger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val livestreamImpl: LivestreamImpl,
) : ViewModel() {

    private val state = MutableStateFlow<State>(State.InActive)
    /**
     * Sharing starts eagerly, so the mapped value keeps updating from creation even with no
     * collectors. Until the first mapping arrives, readers get a default EmojisUiState().
     */
    val uiState = state
        .map { it.toEmojisUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, EmojisUiState())

    /**
     * Resets to hidden whatever the current state.
     */
    fun onInitialized() {
        state.value = State.InActive
    }

    fun onToggleVisibility() {
        state.update {
            when (it) {
                State.Active -> State.InActive
                State.InActive -> State.Active
            }
        }
    }

    fun onHide() {
        // Unlike onToggleVisibility, this never opens the panel.
        state.update {
            when (it) {
                State.Active -> State.InActive
                State.InActive -> State.InActive
            }
        }
    }

    fun onSendClicked(message: String) {
        // One random id is shared by the listener message, the repository send and the analytics
        // event.
        val msgId = UUID.randomUUID()
        val forwardMessage =
            Livestream.ChatMessage(usernameRepository.usernameStateFlow.value ?: "", msgId.toString(), message)
        val forwardMessageHandled = livestreamImpl.interactionListener?.onUserSendMessage(videoInfo, forwardMessage)
        // If no listener is set, the safe call yields null, which fails this identity check. Only
        // an explicit true skips sending.
        if (forwardMessageHandled === true) {
            return
        }

        // Only send while the emoji panel is active; sending also closes it.
        state.update {
            when (it) {
                State.Active -> State.InActive
                // update is inline, so this return leaves onSendClicked with the state unchanged.
                // The listener has already been called by then.
                State.InActive -> return
            }
        }
        viewModelScope.launch {

            val result = chatMessagesRepository.sendChatMessage(msgId, message)
            // Runs after the send finishes, whether it succeeded or failed.
            reportMessageSentToHostApp(msgId.toString(), message)
            when (result) {
                is SendChatMessageResult.Failed -> {
                    when (result) {
                        // A connection error is logged as a warning and an empty message as an
                        // error. Success does nothing more.
                        SendChatMessageResult.Failed.ConnectionError -> {
                            logger.w("Error sending emoji message: ConnectionError")
                        }

                        is SendChatMessageResult.Failed.EmptyChatMessageError -> {
                            logger.e("Error sending emoji message: EmptyChatMessageError!")
                        }
                    }
                }

                is SendChatMessageResult.Success -> Unit
            }
        }
    }

    private fun reportMessageSentToHostApp(messageId: String, message: String) {
        hostAppAnalyticsReporter.report(
            LivestreamAnalyticEvent.UserSentChatMessage(
                videoInfo,
                usernameRepository.usernameStateFlow.value ?: "",
                messageId,
                message,
            ),
        )
    }

    sealed interface State {
        /**
         * Active maps to visible and InActive to hidden.
         */
        fun toEmojisUiState(): EmojisUiState = when (this) {
            Active -> EmojisUiState(isVisible = true)
            InActive -> EmojisUiState(isVisible = false)
        }

        object Active : State

        object InActive : State
    }
}
