package com.zendevia.common.video

import com.zendevia.json.SerializedName
import java.io.Serializable

/**
 * A subtitle file of a video, in one language ([locale], an ISO code).
 */
data class VideoSubtitle(
    @SerializedName("locale", 0) val locale: String,
    @SerializedName("url", 1) val url: String,
    @SerializedName("mimeType", 2) val mimeType: String = "text/vtt",
) : Serializable
