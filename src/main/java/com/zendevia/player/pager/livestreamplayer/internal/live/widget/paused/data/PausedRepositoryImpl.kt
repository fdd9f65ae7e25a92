/*
 * Reads whether the livestream is paused straight from the channel's paused flow, with no mapping
 * or caching in between.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.data

import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import kotlinx.coroutines.flow.Flow

internal class PausedRepositoryImpl(private val channel: LivestreamChannel) : PausedRepository {
    override fun isPausedStatusEventFlow(): Flow<Boolean> = channel.pausedFlow
}
