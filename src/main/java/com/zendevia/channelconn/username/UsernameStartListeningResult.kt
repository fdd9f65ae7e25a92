/*
 * Models both outcomes of starting to listen: a stream of username strings, or a failure.
 */
package com.zendevia.channelconn.username

import kotlinx.coroutines.flow.Flow

sealed interface UsernameStartListeningResult {
    data class Success internal constructor(public val usernameFlow: Flow<String>) : UsernameStartListeningResult
    /**
     * Both fields are nullable, so a caller must cope with a failure that carries neither a
     * throwable nor a reason.
     */
    data class Failed internal constructor(public val throwable: Throwable?, public val reason: String?) : UsernameStartListeningResult
}
