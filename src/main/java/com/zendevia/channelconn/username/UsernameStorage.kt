package com.zendevia.channelconn.username

import com.zendevia.storage.KeyValueStorage

/**
 * This is just a wrapper around [KeyValueStorage] to provide a typesafe access to the caller.
 */
internal class UsernameStorage(private val storage: KeyValueStorage) {

    /**
     * Returns the last set username or `null` if none exists.
     *
     * A blank String is associated with `null`.
     */
    var username: String?
        get() = storage.getString(CHAT_USERNAME_KEY).takeIf { !it.isBlank() }
        set(value) {
            // Null removes the key instead of storing it; a blank string is stored but reads back
            // as null.
            value?.let {
                storage.setValue(CHAT_USERNAME_KEY, it)
            } ?: run {
                storage.clearValue(CHAT_USERNAME_KEY)
            }
        }

    companion object {
        /**
         * Renaming this key orphans usernames already saved.
         */
        private const val CHAT_USERNAME_KEY = "chat_username"
    }
}
