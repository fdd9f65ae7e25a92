package com.zendevia.error.ads

import com.zendevia.error.FwError

sealed class AdsError(override val message: String) : FwError {
    class ImaAdFailed(message: String) : AdsError(message)
    class PlaybackFailed(message: String) : AdsError(message)
    class VideoLoadFailed(message: String) : AdsError(message)
}
