package com.zendevia.common.cta

import java.io.Serializable

enum class CtaDelayUnit {
    SECONDS,
    PERCENTAGE,
}

/**
 * When the call-to-action shows: [value] seconds into the video, or [value] percent of its length.
 */
data class CtaDelay(val value: Float, val unit: CtaDelayUnit) : Serializable {

    /**
     * The delay in milliseconds for a video of [durationMillis].
     */
    fun toMillis(durationMillis: Long): Long = when (unit) {
        CtaDelayUnit.SECONDS -> (value * 1000).toLong()
        CtaDelayUnit.PERCENTAGE -> (durationMillis * value / 100).toLong()
    }
}
