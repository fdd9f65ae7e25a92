/*
 * Implements HeartRepository by exposing the livestream heart data source's two flows directly,
 * with no mapping or buffering in between.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data

import com.zendevia.channelconn.heart.HeartBatch
import kotlinx.coroutines.flow.Flow
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository

internal class HeartRepositoryImpl(
    private val livestreamHeartDataSource: LivestreamHeartDataSource
) : HeartRepository {

    /**
     * Read once at construction, so later changes to the data source's property are not seen here.
     */
    override val heartFlow: Flow<HeartBatch> = livestreamHeartDataSource.heartEventFlow

    override val heartCountEnabledFlow: Flow<Boolean> = livestreamHeartDataSource.heartCountEnabledFlow
}
