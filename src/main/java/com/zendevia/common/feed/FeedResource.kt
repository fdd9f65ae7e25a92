/*
 * Names where a feed comes from and builds the server path for each source; every subtype computes
 * its path from its fields each time it is read.
 */
package com.zendevia.common.feed

import java.io.Serializable

/**
 * The source of a feed, each with the server path that serves its elements.
 */
sealed class FeedResource : Serializable {
    abstract val path: String

    data class Channel(val channelId: String) : FeedResource() {
        override val path get() = "/channels/$channelId/feed"
    }

    data class Playlist(val channelId: String, val playlistId: String) : FeedResource() {
        override val path get() = "/channels/$channelId/playlists/$playlistId/feed"
    }

    object Discovery : FeedResource() {
        override val path get() = "/discover/feed"
    }

    data class Sku(val channelId: String, val skus: List<String>) : FeedResource() {
        /**
         * The SKUs are joined with commas into one segment without encoding: skus a and b give
         * /channels/c/products/a,b/feed.
         */
        override val path get() = "/channels/$channelId/products/${skus.joinToString(",")}/feed"
    }

    data class SingleContent(val contentId: String) : FeedResource() {
        override val path get() = "/videos/$contentId/feed"
    }

    data class ShareUrl(val url: String) : FeedResource() {
        /**
         * Only the share URL's last path segment is used, or an empty one when it has none: a URL
         * ending in /s/abc gives /share/abc/feed.
         */
        override val path get() = "/share/${android.net.Uri.parse(url).lastPathSegment.orEmpty()}/feed"
    }

    data class DynamicContent(val channelId: String, val parameters: Map<String, List<String>>) : FeedResource() {
        /**
         * The parameters do not go into the path.
         */
        override val path get() = "/channels/$channelId/dynamic_content/feed"
    }

    data class ChannelHashtag(val channelId: String, val hashtagFilterExpression: String) : FeedResource() {
        /**
         * The filter expression is percent-encoded so that its spaces and symbols stay within one
         * path segment.
         */
        override val path get() = "/channels/$channelId/hashtags/${android.net.Uri.encode(hashtagFilterExpression)}/feed"
    }
}
