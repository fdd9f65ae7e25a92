package com.zendevia.common.cta

import com.zendevia.json.SerializedName
import java.io.Serializable

/**
 * The button a video shows: its label and the page it opens.
 */
data class CallToAction(
    @SerializedName("title", 0) val title: String,
    @SerializedName("url", 1) val url: String,
) : Serializable
