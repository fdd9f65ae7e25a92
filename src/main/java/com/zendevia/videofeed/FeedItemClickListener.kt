package com.zendevia.videofeed

/**
 * Told of each tap on a feed item, before the player opens it.
 */
fun interface FeedItemClickListener {
    fun onItemClicked(feedItem: FeedItem)

    /**
     * The tapped item: its id, title, position in the feed and kind ("video" or "livestream").
     */
    data class FeedItem(val id: String, val title: String, val index: Int, val variant: String)
}
