package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import streams.EventStream
import streams.toStream

internal class HeartRepositoryImpl(
    private val livestreamHeartDataSource: LivestreamHeartDataSource
) : HeartRepository {

    /**
     * Converted once, when the repository is created; every read returns this same stream.
     */
    override val heartFlow: EventStream<*> = livestreamHeartDataSource.heartEventFlow.toStream()

    override val heartCountEnabledFlow: EventStream<Boolean> = livestreamHeartDataSource.heartCountEnabledFlow
}
