/*
 * Turns the server's details model into the domain model. Product and deal lists are mapped entry
 * by entry, and an absent list stays null. A missing name, currency or discount amount becomes an
 * empty string, while a missing coupon code stays null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper

import com.zendevia.channelconn.deal.DiscountType
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail

internal class LivestreamDetailMapper {
    fun map(remote: LivestreamDetailsRemoteModel): LivestreamDetail = LivestreamDetail(
        id = remote.id,
        products = remote.products?.map { LivestreamProduct(it.id, it.productName.orEmpty(), it.productCurrency.orEmpty()) },
        deals = remote.deals?.map {
            LivestreamDetail.Deal(it.productId, DiscountType.from(it.discountType), it.discountAmount.orEmpty(), it.couponCode)
        },
    )
}
