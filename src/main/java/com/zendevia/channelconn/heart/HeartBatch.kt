package com.zendevia.channelconn.heart

/**
 * Hearts sent in the livestream since the last batch, and in all.
 */
data class HeartBatch(val batchCount: Int, val totalCount: Int)
