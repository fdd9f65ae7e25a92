/*
 * Exposes the viewer count data source to the domain layer: the enabled flag passes through
 * unchanged, while count events are wrapped so collectors see only integers.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.Flow

internal class ViewerCountRepositoryImpl(
    livestreamViewerCountDataSource: LivestreamViewerCountDataSource
) : ViewerCountRepository {

    /**
     * Same flow object as the data source's, so its emissions and timing are exactly those of the
     * source.
     */
    override val viewerCountEnabledFlow: Flow<Boolean> = livestreamViewerCountDataSource.viewerCountEnabledFlow

    /**
     * Every event is reduced to its viewerCount before reaching collectors.
     */
    override val viewerCountFlow: Flow<Int> =
        ViewerCountMappedFlow(livestreamViewerCountDataSource.viewerCountEventFlow)
}
