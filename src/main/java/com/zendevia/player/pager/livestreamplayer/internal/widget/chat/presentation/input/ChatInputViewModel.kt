/*
 * Backs the chat text field, whose state comes from combining the chat-enabled and username flows.
 * onSendClicked either flags a blank message, hands the message to the host app, or sends it
 * through the repository in viewModelScope and then reports analytics.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.common.player.PlayerVersion
import com.zendevia.player.pager.livestreamplayer.Livestream
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.utility.SingleEventFlow
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * The chat's text field: shown while the chat is on, with the viewer's username; a message that
 * isn't blank is sent, a blank one shows an error and is not sent.
 */
internal class ChatInputViewModel(
    private val playerVersion: PlayerVersion,
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val livestreamLogger: LivestreamLogger,
    private val analyticsReporter: HostAppAnalyticsReporter,
    private val livestreamImpl: LivestreamImpl,
) : ViewModel() {

    /**
     * isVisible follows chatEnabledFlow and username follows usernameStateFlow. They stay false
     * and null until the combine below first emits.
     */
    data class UiState(val isVisible: Boolean = false, val username: String? = null)

    sealed interface Action {
        object ShowEmptyMessageError : Action
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    private val _actionFlow = SingleEventFlow<Action>()
    val actionFlow: SharedFlow<Action> = _actionFlow

    init {
        // combine emits only after both flows have emitted once, then again on each change of
        // either. Every emission replaces the whole UiState.
        combine(chatMessagesRepository.chatEnabledFlow, usernameRepository.usernameStateFlow) { enabled, username ->
            _uiState.value = UiState(enabled, username)
        }.launchIn(viewModelScope)
    }

    /**
     * True when the field may be cleared: the message went to the host app or is being sent.
     */
    fun onSendClicked(message: String): Boolean {
        // This check runs before the host app or the repository sees the message, so a blank one
        // is never sent. The text is not trimmed, so " hi " is sent as typed.
        if (message.isBlank()) {
            _actionFlow.tryEmit(Action.ShowEmptyMessageError)
            return false
        }
        val messageId = UUID.randomUUID()
        // A missing username becomes the empty string in both the host-app message and the
        // analytics event.
        val username = usernameRepository.usernameStateFlow.value.orEmpty()
        // On any version but V1, the host app's listener may take the message. If it returns true,
        // nothing is sent through the repository and no analytics event is reported here. V1, a
        // null listener or a false result falls through to the send below.
        if (playerVersion != PlayerVersion.V1 && livestreamImpl.interactionListener
                ?.onUserSendMessage(videoInfo, Livestream.ChatMessage(username, messageId.toString(), message)) == true
        ) {
            return true
        }
        // Returns true before the send finishes. The analytics event is reported after the send
        // whatever its result, and a failure is only logged as a warning.
        viewModelScope.launch {
            val result = chatMessagesRepository.sendChatMessage(messageId, message)
            analyticsReporter.report(LivestreamAnalyticEvent.UserSentChatMessage(videoInfo, username, messageId.toString(), message))
            if (result is SendChatMessageResult.Failed) livestreamLogger.w("Error sending chat message: $result")
        }
        return true
    }
}
