/*
 * A Serializable set of layout values. Builder starts from an all-default LayoutOption and
 * replaces one field per call through copy, so any field left unset keeps its constructor default.
 * The nullable playIconWidth and backgroundColor stay null until their setters run, and Builder
 * offers no way to make them null again once set.
 */
package com.zendevia.viewoptions

import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import java.io.Serializable

/**
 * How a feed lays out its items. Sizes are in pixels.
 */
data class LayoutOption(
    val feedLayout: FeedLayout = FeedLayout.HORIZONTAL,
    val columnCount: Int = 2,
    val itemSpacing: Int = 4,
    val playIconWidth: Int? = null,
    val showPlayIcon: Boolean = true,
    val roundedCorner: Boolean = false,
    val roundedCornerRadius: Int = 0,
    val backgroundColor: Int? = null,
    val feedTitlePosition: FeedTitlePosition = FeedTitlePosition.NESTED,
) : Serializable {

    class Builder {
        private var option = LayoutOption()

        fun feedLayout(feedLayout: FeedLayout) = apply { option = option.copy(feedLayout = feedLayout) }
        fun columnCount(columnCount: Int) = apply { option = option.copy(columnCount = columnCount) }
        fun itemSpacing(itemSpacing: Int) = apply { option = option.copy(itemSpacing = itemSpacing) }
        fun playIconWidth(playIconWidth: Int) = apply { option = option.copy(playIconWidth = playIconWidth) }
        fun showPlayIcon(showPlayIcon: Boolean) = apply { option = option.copy(showPlayIcon = showPlayIcon) }
        fun roundedCorner(roundedCorner: Boolean) = apply { option = option.copy(roundedCorner = roundedCorner) }
        /**
         * The radius is independent of the roundedCorner flag: calling roundedCornerRadius(8)
         * alone leaves roundedCorner false.
         */
        fun roundedCornerRadius(radius: Int) = apply { option = option.copy(roundedCornerRadius = radius) }
        fun backgroundColor(color: Int) = apply { option = option.copy(backgroundColor = color) }
        fun feedTitlePosition(position: FeedTitlePosition) = apply { option = option.copy(feedTitlePosition = position) }
        fun build() = option
    }
}
