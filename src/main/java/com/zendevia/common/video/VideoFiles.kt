package com.zendevia.common.video

import com.zendevia.json.SerializedName
import java.io.Serializable

/**
 * One rendition of a video: its file, format and size.
 */
data class VideoFiles(
    @SerializedName("fileUrl", 0) val fileUrl: String,
    @SerializedName("format", 1) val format: String? = null,
    @SerializedName("width", 2) val width: Int? = null,
    @SerializedName("height", 3) val height: Int? = null,
) : Serializable
