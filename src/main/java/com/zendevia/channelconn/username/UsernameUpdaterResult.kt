package com.zendevia.channelconn.username

/**
 * Sealed with internal constructors, so outside callers can match results exhaustively but cannot
 * create them.
 */
sealed interface UsernameUpdaterResult {

    /**
     * Indicates if the update was done successfully and also indicates the new set username.
     */
    data class Success internal constructor(val newUsername: String) : UsernameUpdaterResult

    /**
     * Indicates that there was a failure during the update request.
     */
    data class Failed internal constructor(val errorMessage: String, val throwable: Throwable?): UsernameUpdaterResult
}
