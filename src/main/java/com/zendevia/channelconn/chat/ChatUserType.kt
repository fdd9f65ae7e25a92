package com.zendevia.channelconn.chat

/**
 * The type of user sending a chat message.
 *
 * @property key The key representing the [ChatUserType].
 */
enum class ChatUserType(val key: String) {

    /**
     * The user is the host of the livestream.
     */
    HOST("host"),

    /**
     * The user is a moderator of the livestream.
     */
    MODERATOR("Moderator"),

    /**
     * The user is a viewer of the livestream.
     */
    VIEWER("viewer"),

    /**
     * The user's type is unknown.
     */
    UNKNOWN("")

    /**
     * This semicolon ends the entry list and is required before the companion object.
     */
    ;

    companion object {

        /**
         * Converts a key into a [ChatUserType], ignoring case.
         * @param key The chat user type as a string.
         * @return The mapped [ChatUserType], or [UNKNOWN] if no key matches.
         */
        fun from(key: String): ChatUserType {
            // Comparison ignores case, so "moderator" and "MODERATOR" both map to MODERATOR; any
            // unmatched key falls back to UNKNOWN.
            return values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
