/*
 * Carries the details of one played video; every field is nullable and defaults to null, so a
 * video known only in part can still be described.
 */
package app.widget.model

data class VideoPlaybackDetails(
    val badge: String? = null,
    val caption: String? = null,
    val channelId: String? = null,
    val duration: Double? = null,
    val feedType: Double? = null,
    val hasCta: Boolean? = null,
    val hashtags: List<Any?>? = null,
    val id: String? = null,
    val isAd: String? = null,
    val playerHeight: Int? = null,
    val playerWidth: Int? = null,
    val playlistId: String? = null,
    val progress: Double? = null,
    val actionUrl: String? = null,
    val label: String? = null
)
