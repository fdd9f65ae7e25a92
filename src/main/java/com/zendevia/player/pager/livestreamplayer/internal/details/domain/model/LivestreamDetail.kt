package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

import com.zendevia.channelconn.deal.DiscountType
import com.zendevia.common.livestream.LivestreamProduct

/**
 * What the livestream server tells of a livestream beyond its feed entry: its products and their deals.
 */
internal data class LivestreamDetail(
    val id: String,
    val products: List<LivestreamProduct>?,
    val deals: List<Deal>?,
) {
    data class Deal(
        val productId: String,
        val discountType: DiscountType,
        val discountAmount: String,
        val couponCode: String?,
    )
}
