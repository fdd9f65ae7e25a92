package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import java.io.Serializable

/**
 * When and how the call-to-action button of a video shows.
 *
 * @property ctaHighlightDelay when the shown button takes its highlight colour
 */
data class CtaOption(
    val ctaDelay: CtaDelay = CtaDelay(3f, CtaDelayUnit.SECONDS),
    val ctaHighlightDelay: CtaDelay = CtaDelay(2f, CtaDelayUnit.SECONDS),
    val ctaMode: CtaMode = CtaMode.FULL_WIDTH,
) : Serializable {

    enum class CtaMode {
        COMPACT,
        SIZE_TO_FIT,
        FULL_WIDTH,
    }

    class Builder {
        private var option = CtaOption()

        fun ctaDelay(delay: CtaDelay) = apply { option = option.copy(ctaDelay = delay) }
        fun ctaHighlightDelay(delay: CtaDelay) = apply { option = option.copy(ctaHighlightDelay = delay) }
        fun ctaMode(mode: CtaMode) = apply { option = option.copy(ctaMode = mode) }
        fun build() = option
    }
}
