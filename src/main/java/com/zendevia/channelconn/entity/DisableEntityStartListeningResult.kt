/*
 * Outcome of starting to listen: Success holds the DisableEntityEvent flow to collect.
 */
package com.zendevia.channelconn.entity

import kotlinx.coroutines.flow.Flow

internal sealed interface DisableEntityStartListeningResult {
    data class Success(val disableEntityEventFlow: Flow<DisableEntityEvent>) : DisableEntityStartListeningResult
    /**
     * Both fields are nullable, so a Failed may carry neither.
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : DisableEntityStartListeningResult
}
