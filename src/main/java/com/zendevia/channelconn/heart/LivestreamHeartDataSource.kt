package com.zendevia.channelconn.heart

import kotlinx.coroutines.flow.Flow

/**
 * The hearts sent in a livestream, and whether their count is shown.
 */
interface LivestreamHeartDataSource {
    val heartEventFlow: Flow<HeartBatch>
    val heartCountEnabledFlow: Flow<Boolean>
}
