/*
 * Declares two streams a source supplies: whether livestream viewer counts are enabled, and the
 * viewer count events.
 */
package com.zendevia.channelconn.viewercount

import kotlinx.coroutines.flow.Flow

interface LivestreamViewerCountDataSource {
    val viewerCountEnabledFlow: Flow<Boolean>
    val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>
}
