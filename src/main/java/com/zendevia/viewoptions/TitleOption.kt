/*
 * Title styling as a Serializable value that Builder fills one field at a time through copy. The
 * typeface and background drawable are marked @Transient, so Java serialization skips them. This
 * keeps the non-serializable Typeface and Drawable out of the stream, but after a serialization
 * round trip both are null while the flag, colours and size remain.
 */
package com.zendevia.viewoptions

import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * How the title of each feed item is drawn; the text size is in pixels.
 */
data class TitleOption(
    val showFeedTitle: Boolean = true,
    val feedTitleTextColor: Int? = null,
    val feedTitleTextSize: Int? = null,
    @Transient val feedTitleTextTypeface: Typeface? = null,
    val feedTitleBackgroundColor: Int? = null,
    @Transient val feedTitleBackgroundDrawable: Drawable? = null,
) : java.io.Serializable {

    class Builder {
        private var option = TitleOption()

        fun showFeedTitle(show: Boolean) = apply { option = option.copy(showFeedTitle = show) }
        fun feedTitleTextColor(color: Int) = apply { option = option.copy(feedTitleTextColor = color) }
        fun feedTitleTextSize(size: Int) = apply { option = option.copy(feedTitleTextSize = size) }
        fun feedTitleTextTypeface(typeface: Typeface) = apply { option = option.copy(feedTitleTextTypeface = typeface) }
        fun feedTitleBackgroundColor(color: Int) = apply { option = option.copy(feedTitleBackgroundColor = color) }
        /**
         * Setting a drawable does not clear feedTitleBackgroundColor, so both can be set at once.
         */
        fun feedTitleBackgroundDrawable(drawable: Drawable) = apply { option = option.copy(feedTitleBackgroundDrawable = drawable) }
        fun build() = option
    }
}
