package com.zendevia.channelconn.viewer

import kotlinx.coroutines.flow.Flow
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent

/**
 * Describes the possible outcomes when subscribing to viewer count messages.
 */
public sealed interface ViewerCountStartListeningResult {

    /**
     * Indicates a successful subscription.
     */
    public data class Success internal constructor(
        public val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>,
    ) : ViewerCountStartListeningResult

    /**
     * Indicates a failure while subscribing.
     */
    public data class Failed internal constructor(
        public val throwable: Throwable?,
        public val reason: String?,
    ) : ViewerCountStartListeningResult
}
