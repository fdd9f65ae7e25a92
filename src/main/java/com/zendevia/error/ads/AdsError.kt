/*
 * Ad playback errors reported to the host app, each with a fixed or passed-in message.
 */
package com.zendevia.error.ads

import com.zendevia.error.FwError

sealed class AdsError(override val message: String) : FwError {
    object ImaAdFailed : AdsError("The ad failed")
    class PlaybackFailed(message: String) : AdsError(message)
    class VideoLoadFailed(message: String) : AdsError(message)
}
