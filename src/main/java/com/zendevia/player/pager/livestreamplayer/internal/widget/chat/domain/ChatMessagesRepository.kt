/*
 * Declares the chat contract that ChatInputViewModel reads its enabled state from and sends
 * through. It inherits pinMessageFlow from PinMessageRepository.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import com.zendevia.common.livestream.LivestreamMessageModerator
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * The livestream's chat: messages sent by everyone, the pinned message, moderators' changes, and sending.
 */
internal interface ChatMessagesRepository : PinMessageRepository {
    val chatEnabledFlow: Flow<Boolean>
    val chatMessagesFlow: Flow<ChatMessage?>
    val chatControlledMessagesFlow: Flow<LivestreamMessageModerator?>
    val chatMessagesReset: Flow<List<ChatMessage>?>
    val pinMessageReset: Flow<PinMessage>

    suspend fun loadLatestMessages(elapsedTimeSeconds: Double): List<ChatMessage>

    /**
     * messageId is the caller's id for the message, which ChatInputViewModel also puts in its
     * analytics report.
     */
    suspend fun sendChatMessage(messageId: UUID, message: String): SendChatMessageResult
}
