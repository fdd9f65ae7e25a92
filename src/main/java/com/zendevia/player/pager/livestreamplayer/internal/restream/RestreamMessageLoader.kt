package com.zendevia.player.pager.livestreamplayer.internal.restream

import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage

/**
 * Fetches a re-streamed livestream's recorded chat, page by page, by the second of the stream
 * the messages were sent at.
 */
internal interface RestreamMessageLoader {
    /**
     * One page of messages; [since] is where the next page starts, null when there is no more.
     */
    data class MessagePage(val entries: List<ChatMessage>, val since: Double?)

    suspend fun fetchPublicMessagesSince(livestreamId: String, since: Double): Result<MessagePage>

    suspend fun fetchPrivateMessages(livestreamId: String, since: Double, guestId: String): Result<MessagePage>

    suspend fun fetchPublicMessagesUntil(livestreamId: String, until: Double): Result<MessagePage>

    suspend fun fetchPrivateMessagesUntil(livestreamId: String, until: Double, guestId: String): Result<MessagePage>
}
