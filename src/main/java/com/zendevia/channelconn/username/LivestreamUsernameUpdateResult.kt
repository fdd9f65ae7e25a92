/*
 * The outcome of changing the chat username: the new name, or which kind of failure.
 */
package com.zendevia.channelconn.username

sealed interface LivestreamUsernameUpdateResult {
    data class Success(val newUsername: String) : LivestreamUsernameUpdateResult

    sealed interface Failure : LivestreamUsernameUpdateResult {
        object NoConnection : Failure
        object TimeOut : Failure
        /**
         * Holds the server's reason or the error's text.
         */
        data class UnknownError(val cause: String) : Failure
    }
}
