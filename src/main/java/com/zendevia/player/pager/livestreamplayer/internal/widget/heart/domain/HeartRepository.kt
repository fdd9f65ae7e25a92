/*
 * Heart data contract: a flow of HeartBatch values and a Boolean flow for whether heart counting
 * is enabled.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

import com.zendevia.channelconn.heart.HeartBatch
import kotlinx.coroutines.flow.Flow


internal interface HeartRepository {
    val heartFlow: Flow<HeartBatch>
    val heartCountEnabledFlow: Flow<Boolean>
}
