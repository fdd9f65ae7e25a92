/*
 * Holds the parsed settings of a video feed widget; every field is nullable and defaults to null,
 * so an unset setting stays apart from a set one.
 */
package app.widget.model

import analytics.events.FeedLayoutType
import analytics.events.FeedResourceType

/**
 * Built by VideoFeedPropsParser.parse, which leaves a field null when its key is absent, or blank
 * for source and mode.
 */
data class VideoFeedPropsModel(
    val source: FeedResourceType? = null,
    val channel: String? = null,
    val playlist: String? = null,
    val playlistGroup: String? = null,
    val hashtagFilterExpression: String? = null,
    val productIds: List<String>? = null,
    val contentId: String? = null,
    val shareUrl: String? = null,
    val mode: FeedLayoutType? = null,
    val videoFeedConfiguration: VideoFeedConfigModel? = null,
    val videoPlayerConfiguration: PlayerConfig? = null,
    val dynamicContentParameters: Map<String, List<String>>? = null,
    val marginRight: Double? = null,
    val cornerRadius: Int? = null
)
