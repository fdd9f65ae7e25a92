/*
 * Models one feed video as it arrives in JSON, with each field tied to a JSON name and a position.
 * It fills the FeedElement contract by working out the element's id, caption, share URL, poster
 * and frame style from those fields once, when the object is built. The extension below reads the
 * products of a video or livestream and returns an empty list for any other element or a null
 * list.
 */
package com.zendevia.common.feed

import com.zendevia.common.Interaction
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoFiles
import com.zendevia.common.video.VideoPoster
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.json.Ignore
import com.zendevia.json.SerializedName

/**
 * Only id and thumbnailUrl have no default, so every other JSON field may be missing; the JSON
 * height and width arrive as elementHeight and elementWidth.
 */
data class Video(
    @SerializedName("id", 0) val id: String,
    @SerializedName("videoFiles", 1) val videoFiles: List<VideoFiles> = emptyList(),
    @SerializedName("videoType", 2) val videoType: String? = null,
    @SerializedName("caption", 3) val caption: String? = null,
    @SerializedName("variant", 4) val variant: String = "video",
    @SerializedName("share", 5) val share: ShareLink? = null,
    @SerializedName("thumbnailUrl", 6) val thumbnailUrl: String,
    @SerializedName("videoPosters", 7) val videoPosters: List<VideoPoster> = emptyList(),
    @SerializedName("products", 8) val products: List<Product>? = null,
    @SerializedName("callToAction", 9) val callToAction: CallToAction? = null,
    @SerializedName("duration", 10) val duration: Double? = null,
    @SerializedName("badge", 11) val badge: Badge? = null,
    @SerializedName("hashtags", 12) val hashtags: List<String> = emptyList(),
    @SerializedName("height", 13) override val elementHeight: Int? = null,
    @SerializedName("width", 14) override val elementWidth: Int? = null,
    @SerializedName("videoSubtitles", 15) val videoSubtitles: List<VideoSubtitle> = emptyList(),
    @SerializedName("interactions", 16) val interactions: List<Interaction> = emptyList(),
) : FeedElement {
    /**
     * This is the only mutable member and it starts null; body properties are outside the
     * constructor, so copy() and equals() ignore it.
     */
    @Ignore
    override var elementFeedResource: FeedResource? = null
    @Ignore
    override val elementId = id
    @Ignore
    override val elementVariant = variant
    /**
     * A missing share link gives an empty string rather than null.
     */
    @Ignore
    override val elementShareUrl = share?.shareLink ?: ""
    @Ignore
    override val elementCaption = caption ?: ""
    /**
     * This is an exact, case-sensitive match, so any other videoType, including null, counts as
     * framed.
     */
    @Ignore
    override val isFrameless = videoType == "frameless"
    @Ignore
    override val elementVideoPosterUrl = FeedElementKt.pickPoster(videoPosters, thumbnailUrl).url
    @Ignore
    override val elementVideoPosterId = FeedElementKt.pickPoster(videoPosters, thumbnailUrl).id

}

/**
 * The products that a video or livestream shows; none for other elements.
 */
val FeedElement.products: List<com.zendevia.common.product.Product>
    get() = when (this) {
        is Video -> products
        is Livestream -> products
        else -> null
    }.orEmpty()
