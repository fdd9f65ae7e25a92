package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

/**
 * Who wrote a chat message, as the chat shows it (hosts, moderators and the AI assistant get an icon).
 */
internal enum class ChatUserType(val key: String) {
    HOST("host"),
    MODERATOR("moderator"),
    AI_ASSISTANT("ai_assistant"),
    VIEWER("viewer"),
    UNKNOWN(""),
    ;

    companion object {
        fun from(key: String?): ChatUserType = values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: UNKNOWN
    }
}
