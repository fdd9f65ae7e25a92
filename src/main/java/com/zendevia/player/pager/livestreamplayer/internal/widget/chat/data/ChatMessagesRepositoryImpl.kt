/*
 * Adapts the livestream channel to the chat domain. Each chat flow is read from the channel when
 * accessed and mapped to domain types. Sending goes through the channel, and its result becomes a
 * SendChatMessageResult. The moderation and reset flows come from emptyFlow instead of the
 * channel.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.channelconn.LivestreamEventResult
import com.zendevia.channelconn.chat.PinMessageEvent
import com.zendevia.channelconn.chat.ReceivedMessage
import com.zendevia.common.livestream.LivestreamMessageModerator
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * The livestream's chat on its channel: messages as the channel echoes them, the pinned message,
 * the latest messages sent before the viewer joined, and sending.
 */
internal class ChatMessagesRepositoryImpl(private val channel: LivestreamChannel) : ChatMessagesRepository {

    override val chatEnabledFlow: Flow<Boolean> get() = channel.chatEnabledFlow

    /**
     * This is a getter, so each read wraps the channel's flow in a new map. Every ReceivedMessage
     * becomes a non-null ChatMessage, so this flow never emits null.
     */
    override val chatMessagesFlow: Flow<ChatMessage?> get() = channel.chatMessageFlow.map { it.toChatMessage() }

    /**
     * emptyFlow completes at once without emitting, so collectors of this flow and the two reset
     * flows below receive nothing from this repository.
     */
    override val chatControlledMessagesFlow: Flow<LivestreamMessageModerator?> = emptyFlow()

    override val chatMessagesReset: Flow<List<ChatMessage>?> = emptyFlow()

    override val pinMessageReset: Flow<PinMessage> = emptyFlow()

    override val pinMessageFlow: Flow<PinMessage>
        get() = channel.pinMessageEventFlow.map {
            // Every pin maps to the fixed id PINNED_ID with an empty username, so each new pin has
            // the same id as any earlier one.
            when (it) {
                is PinMessageEvent.MessageEvent.Pinned -> PinMessage.Pinned(PINNED_ID, it.text, "")
                PinMessageEvent.MessageEvent.Unpinned -> PinMessage.Unpinned(PINNED_ID)
                is PinMessageEvent.ResetEvent -> PinMessage.Reset
            }
        }

    override suspend fun loadLatestMessages(elapsedTimeSeconds: Double): List<ChatMessage> =
        channel.latestMessages().map { it.toChatMessage() }

    override suspend fun sendChatMessage(messageId: UUID, message: String): SendChatMessageResult {
        // A message of only whitespace, such as "  ", fails here before the channel is called, and
        // the failure carries the text as given.
        if (message.isBlank()) return SendChatMessageResult.Failed.EmptyChatMessageError(message)
        return when (channel.sendChatMessageResult(message)) {
            // Any Failed result from the channel maps to ConnectionError, whatever the failure
            // holds.
            LivestreamEventResult.Success -> SendChatMessageResult.Success
            is LivestreamEventResult.Failed -> SendChatMessageResult.Failed.ConnectionError
        }
    }

    /**
     * Live and preloaded messages both get elapsedTime 0.0. The user type key is matched without
     * regard to case, so "MODERATOR" gives MODERATOR and an unmatched key gives UNKNOWN.
     */
    private fun ReceivedMessage.toChatMessage() =
        ChatMessage(id = id, elapsedTime = 0.0, username = username, userType = ChatUserType.from(userType.key), messageText = text)

    private companion object {
        const val PINNED_ID = "pinned"
    }
}
