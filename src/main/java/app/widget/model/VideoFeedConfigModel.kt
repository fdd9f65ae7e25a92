/*
 * Describes how a video feed looks and behaves, with every setting nullable. The outer class takes
 * all nine fields without defaults. The nested title and play-icon models default each field to
 * null, so they can be built partly.
 */
package app.widget.model

import analytics.events.TitlePositionType

data class VideoFeedConfigModel(
    val backgroundColor: String?,
    val cornerRadius: Int?,
    val title: TitleModel?,
    val titlePosition: TitlePositionType?,
    val playIcon: PlayIconModel?,
    val showAdBadge: Boolean?,
    val enableAutoplay: Boolean?,
    val gridColumns: Int?,
    val itemSpacing: Int?,
) {
    data class TitleModel(
        val hidden: Boolean? = null,
        val textColor: String? = null,
        val fontSize: Int? = null,
        val fontInfo: TypefaceConfig? = null,
        val backgroundColor: String? = null,
        val gradientDrawable: FeedTitleGradient? = null,
    ) {
        override fun toString(): String {
            return "FWTitleModel(hidden=$hidden, textColor=$textColor, fontSize=$fontSize, fontInfo=$fontInfo, backgroundColor=$backgroundColor, gradientDrawable=$gradientDrawable)"
        }
    }

    data class PlayIconModel(
        val hidden: Boolean? = null,
        val iconWidth: Int? = null,
    ) {
        override fun toString(): String {
            return "FWPlayIconModel(hidden=$hidden, iconWidth=$iconWidth)"
        }
    }

    /**
     * Each nested model appears through its own toString, so a title prints as FWTitleModel(...)
     * inside this string, and a null part prints as null.
     */
    override fun toString(): String {
        return "FWVideoFeedConfigModel(backgroundColor=$backgroundColor, cornerRadius=$cornerRadius, title=$title, titlePosition=$titlePosition, playIcon=$playIcon, showAdBadge=$showAdBadge, enableAutoplay=$enableAutoplay, gridColumns=$gridColumns, itemSpacing=$itemSpacing)"
    }
}
