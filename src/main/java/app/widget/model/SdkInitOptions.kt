/*
 * Carries optional SDK start-up values: a user id, a base URL for sharing and a video launch
 * behavior.
 */
package app.widget.model

import analytics.events.VideoLaunchBehavior

data class SdkInitOptions(
    val userId: String?,
    val shareBaseUrl: String?,
    val videoLaunchBehavior: VideoLaunchBehavior?,
) {
    override fun toString(): String =
        "FWSDKInitOptionsModel(userId=$userId, shareBaseURL=$shareBaseUrl, videoLaunchBehavior=$videoLaunchBehavior)"
}
