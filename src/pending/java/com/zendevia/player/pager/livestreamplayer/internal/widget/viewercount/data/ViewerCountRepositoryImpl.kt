package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import Jd.h_2
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.Flow

internal class ViewerCountRepositoryImpl(
    livestreamViewerCountDataSource: LivestreamViewerCountDataSource
) : ViewerCountRepository {

    /**
     * Passed through from the data source unchanged.
     */
    override val viewerCountEnabledFlow: Flow<Boolean> = livestreamViewerCountDataSource.viewerCountEnabledFlow

    /**
     * Every event that passes h_2.w is reduced to its viewerCount before reaching collectors.
     */
    override val viewerCountFlow: Flow<Int> =
        ViewerCountMappedFlow(h_2.w(livestreamViewerCountDataSource.viewerCountEventFlow))
}
