/*
 * Unwraps each viewer count event into its count and forwards it downstream, running inside the
 * collection started by ViewerCountMappedFlow.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps [LivestreamViewerCountEvent] to [Int] when emitted
 */
internal class ViewerCountMappingCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<LivestreamViewerCountEvent> {
    override suspend fun emit(value: LivestreamViewerCountEvent) {
        // The source's emit does not return until the downstream collector has taken the count, so
        // slow collectors hold back the event source.
        collector.emit(value.viewerCount)
    }
}
