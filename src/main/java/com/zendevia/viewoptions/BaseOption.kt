/*
 * A Serializable value holding one feed choice. It can be made directly or through Builder, which
 * starts from the same Discovery default as the constructor and passes its last set value to
 * build().
 */
package com.zendevia.viewoptions

import com.zendevia.common.feed.FeedResource
import java.io.Serializable

/**
 * Which feed is shown; the discovery feed unless set.
 */
data class BaseOption(val feedResource: FeedResource = FeedResource.Discovery) : Serializable {

    class Builder {
        private var feedResource: FeedResource = FeedResource.Discovery

        fun feedResource(feedResource: FeedResource) = apply { this.feedResource = feedResource }
        fun build() = BaseOption(feedResource)
    }
}
