/*
 * Describes one item of a video feed: its index, id, duration, source and title, the playlist
 * group, playlist and channel it belongs to, and free-form dynamic content parameters.
 */
package app.widget.model

/**
 * Details of a video feed item.
 */
data class VideoFeedItemDetails(
    val index: Int?,
    val itemId: String?,
    val duration: Int?,
    val source: String?,
    val title: String?,
    val playlistGroup: String?,
    val playlist: String?,
    val channel: String?,
    val dynamicContentParameters: Map<*, *>?,
) {
    /**
     * The itemId field prints under the label id.
     */
    override fun toString(): String = "FWVideoFeedItemDetailsModel(index=$index, " +
        "id=$itemId, " +
        "duration=$duration, " +
        "source=$source, " +
        "title=$title, " +
        "playlistGroup=$playlistGroup, " +
        "playlist=$playlist, " +
        "channel=$channel, " +
        "dynamicContentParameters=$dynamicContentParameters" +
        ")"
}
