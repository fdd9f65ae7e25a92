/*
 * Holds a video ad read straight from JSON keys, including files, posters, products and engagement
 * URL, and exposes it through the FeedElement properties. The id, share URL, caption, frameless
 * flag and poster values are derived from constructor fields when an instance is created.
 */
package com.zendevia.common.feed

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoFiles
import com.zendevia.common.video.VideoPoster
import com.zendevia.json.Ignore
import com.zendevia.json.SerializedName

/**
 * As a data class, equality, hashCode and copy use only these constructor fields. The body
 * properties below are not compared, and copy makes a new instance whose feed resource and file
 * URL start at null while the derived values are recomputed.
 */
data class BetweenVideoAd(
    @SerializedName("id", 0) val id: String,
    @SerializedName("videoFiles", 1) val videoFiles: List<VideoFiles>,
    @SerializedName("videoType", 2) val videoType: String?,
    @SerializedName("caption", 3) val caption: String?,
    @SerializedName("variant", 4) val variant: String,
    @SerializedName("share", 5) val share: ShareLink? = null,
    @SerializedName("thumbnailUrl", 6) val thumbnailUrl: String,
    @SerializedName("videoPosters", 7) val videoPosters: List<VideoPoster>,
    @SerializedName("products", 8) val products: List<Product>?,
    @SerializedName("callToAction", 9) val callToAction: CallToAction?,
    @SerializedName("duration", 10) val duration: Double?,
    @SerializedName("badge", 11) var badge: Badge?,
    @SerializedName("engagementUrl", 12) val engagementUrl: String,
    @SerializedName("hashtags", 15) val hashtags: List<String> = emptyList(),
    @SerializedName("height", 16) override val elementHeight: Int? = null,
    @SerializedName("width", 17) override val elementWidth: Int? = null,
    @SerializedName("vast_tag", 18) val vastTag: String? = null
) : FeedElement {

    @Ignore
    override var elementFeedResource: FeedResource? = null
    /**
     * It is outside the constructor, so it is null until set after creation.
     */
    @Ignore
    var fileUrl: String? = null
    @Ignore
    override val elementId = id
    @Ignore
    override val elementVariant = variant
    @Ignore
    override val elementShareUrl = share?.shareLink ?: ""
    @Ignore
    override val elementCaption = caption ?: ""
    /**
     * An exact, case-sensitive match; a null videoType gives false.
     */
    @Ignore
    override val isFrameless = videoType == "frameless"
    @Ignore
    override val elementVideoPosterUrl = getPoster().url
    @Ignore
    override val elementVideoPosterId = getPoster().id

    /**
     * Called once for each poster property, so pickPoster runs twice during construction with the
     * same poster list and fallback thumbnail URL.
     */
    private fun getPoster(): VideoPoster {
        return FeedElementKt.pickPoster(videoPosters, thumbnailUrl)
    }

    companion object {
        const val serialVersionUID = 1L
    }
}
