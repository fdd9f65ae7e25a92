/*
 * Settings for the badge on sponsored videos: its label, whether thumbnails show it, its colours
 * and typeface. A builder assembles them one call at a time. The typeface is transient, so a
 * serialized and restored option comes back without it.
 */
package com.zendevia.common.ad

import android.graphics.Typeface

enum class AdBadgeTextType {
    AD,
    SPONSORED,
}

/**
 * The badge on a sponsored video.
 */
data class AdBadgeOption(
    val adBadgeLabel: AdBadgeTextType = AdBadgeTextType.SPONSORED,
    val adBadgeShowOnThumbnails: Boolean = true,
    val adBadgeBackColor: Int? = null,
    val adBadgeTextColor: Int? = null,
    @Transient val adBadgeTypeface: Typeface? = null,
) : java.io.Serializable {

    /**
     * Each setter replaces the held option with a copy, so an option already built stays
     * unchanged; fields never set keep the constructor defaults, such as the SPONSORED label shown
     * on thumbnails.
     */
    class Builder {
        private var option = AdBadgeOption()

        fun adBadgeLabel(label: AdBadgeTextType) = apply { option = option.copy(adBadgeLabel = label) }
        fun adBadgeShowOnThumbnails(show: Boolean) = apply { option = option.copy(adBadgeShowOnThumbnails = show) }
        fun adBadgeBackColor(color: Int) = apply { option = option.copy(adBadgeBackColor = color) }
        fun adBadgeTextColor(color: Int) = apply { option = option.copy(adBadgeTextColor = color) }
        fun adBadgeTypeface(typeface: Typeface) = apply { option = option.copy(adBadgeTypeface = typeface) }
        fun build() = option
    }
}

/**
 * The ads a feed may carry; none are served here.
 */
class AdOption : java.io.Serializable {
    class Builder {
        fun build() = AdOption()
    }
}
