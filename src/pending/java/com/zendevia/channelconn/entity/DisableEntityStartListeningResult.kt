package com.zendevia.channelconn.entity

import flow.MessageFlow

internal sealed interface DisableEntityStartListeningResult {
    data class Success(val disableEntityEventFlow: MessageFlow) : DisableEntityStartListeningResult
    /**
     * Either field may be null, so a failure can carry neither a cause nor a reason.
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : DisableEntityStartListeningResult
}
