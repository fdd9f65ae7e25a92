package com.zendevia.channelconn.entity

import flow.MessageFlow

internal sealed interface HighlightEntityStartListeningResult {
    data class Success(val highlightEntityEventFlow: MessageFlow) : HighlightEntityStartListeningResult
    /**
     * Either field may be null, so a failure can carry neither a cause nor a reason.
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : HighlightEntityStartListeningResult
}
