/*
 * A livestream as the feed JSON describes it, each keyed field tagged with its JSON name and an
 * index. It also serves as a feed element: the element fields are worked out from the keyed ones
 * when the object is built and marked Ignore, apart from the keyed fields.
 */
package com.zendevia.common.feed

import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product
import com.zendevia.common.video.VideoPoster
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.json.Ignore
import com.zendevia.json.SerializedName

/**
 * The indexes do not follow declaration order: provider is 13 while scheduledAt after it is 9; the
 * highest in use is 16.
 */
data class Livestream(
    @SerializedName("id", 0) val id: String,
    @SerializedName("caption", 1) val caption: String? = null,
    @SerializedName("variant", 2) val variant: String = "livestream",
    @SerializedName("share", 3) val share: ShareLink? = null,
    @SerializedName("thumbnailUrl", 4) val thumbnailUrl: String,
    @SerializedName("videoPosters", 5) val videoPosters: List<VideoPoster> = emptyList(),
    @SerializedName("playbackUrl", 6) val playbackUrl: String? = null,
    @SerializedName("replayUrl", 7) val replayUrl: String? = null,
    @SerializedName("status", 8) override val status: LivestreamStatus = LivestreamStatus.IDLE,
    @SerializedName("provider", 13) override val providerInfo: LivestreamProviderInfo = LivestreamProviderInfo(),
    @SerializedName("scheduledAt", 9) val scheduledAt: String? = null,
    @SerializedName("products", 10) val products: List<Product>? = null,
    @SerializedName("height", 11) override val elementHeight: Int? = null,
    @SerializedName("width", 12) override val elementWidth: Int? = null,
    @SerializedName("videoSubtitles", 14) val videoSubtitles: List<VideoSubtitle> = emptyList(),
    @SerializedName("startedAt", 15) override val startedAtStr: String? = null,
    @SerializedName("isReStreamEvent", 16) val isReStreamEvent: Boolean = false,
) : Streamable {
    /**
     * Not read from JSON; null until the feed that loaded the livestream sets it.
     */
    @Ignore
    override var elementFeedResource: FeedResource? = null
    @Ignore
    override val elementId = id
    @Ignore
    override val elementVariant = variant
    /**
     * Empty when no share link came.
     */
    @Ignore
    override val elementShareUrl = share?.shareLink ?: ""
    /**
     * Empty when the caption is null.
     */
    @Ignore
    override val elementCaption = caption ?: ""
    /**
     * A livestream is never frameless.
     */
    @Ignore
    override val isFrameless = false
    /**
     * The poster URL and id come from separate calls of pickPoster with the same posters and
     * thumbnail.
     */
    @Ignore
    override val elementVideoPosterUrl = FeedElementKt.pickPoster(videoPosters, thumbnailUrl).url
    @Ignore
    override val elementVideoPosterId = FeedElementKt.pickPoster(videoPosters, thumbnailUrl).id

}
