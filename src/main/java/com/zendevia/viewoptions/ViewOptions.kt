/*
 * Bundles the seven option groups into one Serializable value, each defaulting to its own
 * no-argument instance. Builder starts from ViewOptions() and swaps in a whole group per call
 * through copy, so groups are replaced rather than merged. For example,
 * layoutOption(LayoutOption(columnCount = 3)) also resets itemSpacing to 4. The transient
 * TitleOption typeface and drawable are lost whenever a ViewOptions is serialized.
 */
package com.zendevia.viewoptions

import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import java.io.Serializable

/**
 * Everything a feed view and its player are set up with.
 */
data class ViewOptions(
    val baseOption: BaseOption = BaseOption(),
    val layoutOption: LayoutOption = LayoutOption(),
    val titleOption: TitleOption = TitleOption(),
    val playerOption: PlayerOption = PlayerOption(),
    val ctaOption: CtaOption = CtaOption(),
    val adBadgeOption: AdBadgeOption = AdBadgeOption(),
    val adOption: AdOption = AdOption(),
) : Serializable {

    class Builder {
        private var options = ViewOptions()

        fun baseOption(baseOption: BaseOption) = apply { options = options.copy(baseOption = baseOption) }
        fun layoutOption(layoutOption: LayoutOption) = apply { options = options.copy(layoutOption = layoutOption) }
        fun titleOption(titleOption: TitleOption) = apply { options = options.copy(titleOption = titleOption) }
        fun playerOption(playerOption: PlayerOption) = apply { options = options.copy(playerOption = playerOption) }
        fun ctaOption(ctaOption: CtaOption) = apply { options = options.copy(ctaOption = ctaOption) }
        fun adBadgeOption(adBadgeOption: AdBadgeOption) = apply { options = options.copy(adBadgeOption = adBadgeOption) }
        fun adOption(adOption: AdOption) = apply { options = options.copy(adOption = adOption) }
        fun build(): ViewOptions = options
    }
}
