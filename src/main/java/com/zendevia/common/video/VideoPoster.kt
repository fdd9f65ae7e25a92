package com.zendevia.common.video

import com.zendevia.json.SerializedName
import java.io.Serializable

/**
 * A still image of a video, in one file format.
 */
data class VideoPoster(
    @SerializedName("id", 0) val id: String?,
    @SerializedName("format", 1) val format: String?,
    @SerializedName("url", 2) val url: String,
) : Serializable
