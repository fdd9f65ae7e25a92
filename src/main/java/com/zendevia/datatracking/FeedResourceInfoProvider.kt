/*
 * Maps a feed resource to the strings tracking reports: a type name for every kind, plus channel
 * and playlist ids for the kinds that have them.
 */
package com.zendevia.datatracking

import com.zendevia.common.feed.FeedResource

/**
 * The kind, channel and playlist of a feed, as tracking and analytics name them.
 */
class FeedResourceInfoProvider(private val feedResource: FeedResource) {

    /**
     * There is no else branch, so a new FeedResource kind won't compile until it gets a name here.
     */
    fun getFeedType(): String = when (feedResource) {
        is FeedResource.Channel -> "channel"
        is FeedResource.Playlist -> "playlist"
        FeedResource.Discovery -> "discover"
        is FeedResource.Sku -> "sku"
        is FeedResource.SingleContent -> "single_content"
        is FeedResource.ShareUrl -> "share_url"
        is FeedResource.DynamicContent -> "dynamic_content"
        is FeedResource.ChannelHashtag -> "hashtag"
    }

    /**
     * Discovery, SingleContent and ShareUrl have no channel and give null.
     */
    fun getChannelId(): String? = when (feedResource) {
        is FeedResource.Channel -> feedResource.channelId
        is FeedResource.Playlist -> feedResource.channelId
        is FeedResource.Sku -> feedResource.channelId
        is FeedResource.DynamicContent -> feedResource.channelId
        is FeedResource.ChannelHashtag -> feedResource.channelId
        else -> null
    }

    /**
     * Any kind other than Playlist gives null.
     */
    fun getPlaylistId(): String? = (feedResource as? FeedResource.Playlist)?.playlistId
}
