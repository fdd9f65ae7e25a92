/*
 * The JSON shape of a livestream's details response as Gson reads it, matched by the serialized
 * names; only id is required, and every list defaults to null when absent.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class LivestreamDetailsRemoteModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("products")
    val products: List<Product>? = null,
    @SerializedName("deals")
    val deals: List<Deal>? = null,
    @SerializedName("disabled_entities")
    val disabledEntities: List<LivestreamDetailsDisabledEntityRemoteModel>? = null,
    @SerializedName("giveaway_winners")
    val giveawayWinners: List<LivestreamDetailsGiveawayWinnerRemoteModel>? = null,
) {
    /**
     * One product entry; the name and currency may be absent, and the mapper turns them into empty
     * strings.
     */
    data class Product(
        @SerializedName("id") val id: String,
        @SerializedName("product_name") val productName: String?,
        @SerializedName("product_currency") val productCurrency: String?,
    )

    /**
     * One deal, linked to its product by productId; the discount type stays the server's raw
     * string until it is mapped to a DiscountType.
     */
    data class Deal(
        @SerializedName("product_id") val productId: String,
        @SerializedName("discount_type") val discountType: String?,
        @SerializedName("discount_amount") val discountAmount: String?,
        @SerializedName("coupon_code") val couponCode: String?,
    )
}
