/*
 * Adapts one Video, read from the "video" key, into a FeedElement by computing each element
 * property from that video once, when the object is built.
 */
package com.zendevia.common.feed

import com.zendevia.common.video.VideoPoster
import com.zendevia.json.Ignore
import com.zendevia.json.SerializedName

data class BeforeVideoAd(
    @SerializedName("video", 0) val video: Video,
) : FeedElement {
    @Ignore
    override var elementFeedResource: FeedResource? = null
    @Ignore
    override val elementId = video.id
    @Ignore
    override val elementVariant = video.variant
    /**
     * A missing share or link gives an empty string, not null.
     */
    @Ignore
    override val elementShareUrl = video.share?.shareLink ?: ""
    @Ignore
    override val elementCaption = video.caption ?: ""
    /**
     * Only an exact, case-sensitive "frameless" gives true; null gives false.
     */
    @Ignore
    override val isFrameless = video.videoType == "frameless"
    /**
     * Not set by the constructor, so it stays null until assigned later.
     */
    @Ignore
    var adTagUrl: String? = null
    @Ignore
    override val elementVideoPosterUrl = getPoster().url
    @Ignore
    override val elementVideoPosterId = getPoster().id
    @Ignore
    override val elementHeight = video.elementHeight
    @Ignore
    override val elementWidth = video.elementWidth

    /**
     * Runs once for each poster property, so pickPoster is called twice with the same inputs.
     */
    private fun getPoster(): VideoPoster {
        return FeedElementKt.pickPoster(video.videoPosters, video.thumbnailUrl)
    }

    companion object {
        const val serialVersionUID = 1L
    }
}
