package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the original flow [LivestreamViewerCountEvent] to [Int] using [ViewerCountMappingCollector].
 * [ViewerCountMappingCollector] contains the mapping logic.
 */
internal class ViewerCountMappedFlow(
    private val source: Flow<LivestreamViewerCountEvent>
) : Flow<Int> {
    /**
     * Each collect starts its own collection of source with a new mapping collector, so collectors
     * share nothing.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ViewerCountMappingCollector(collector))
    }
}
