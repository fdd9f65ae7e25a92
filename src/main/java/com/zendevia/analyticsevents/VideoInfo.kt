package com.zendevia.analyticsevents

import com.zendevia.common.feed.FeedElement

/**
 * The video an analytics event is about, and the feed it was shown in.
 */
data class VideoInfo(
    val id: String,
    val caption: String,
    val variant: String,
    val feedType: String,
    val channelId: String?,
    val playlistId: String?,
    val embedInstanceId: String,
)

fun FeedElement.toVideoInfo(feedType: String, channelId: String?, playlistId: String?, embedInstanceId: String) =
    VideoInfo(elementId, elementCaption, elementVariant, feedType, channelId, playlistId, embedInstanceId)
