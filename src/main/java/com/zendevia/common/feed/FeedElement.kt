package com.zendevia.common.feed

import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamStatus
import java.io.Serializable

/**
 * An item of a feed, as the feed views and the player show it.
 */
interface FeedElement : Serializable {
    /**
     * The feed the element was loaded from.
     */
    var elementFeedResource: FeedResource?
    val elementId: String
    val elementVariant: String
    val elementShareUrl: String
    val elementCaption: String
    val isFrameless: Boolean
    val elementVideoPosterUrl: String?
    val elementVideoPosterId: String?
    val elementHeight: Int?
    val elementWidth: Int?
}

/**
 * A feed element that streams live: its provider and where it stands.
 */
sealed interface Streamable : FeedElement {
    val providerInfo: LivestreamProviderInfo
    val status: LivestreamStatus
    val startedAtStr: String?
}
