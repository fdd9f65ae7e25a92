/*
 * Holds nullable appearance settings for three parts of a product info view: a call-to-action
 * button, a link button and a product card. Each part is its own nested data class whose fields
 * default to null, so callers set only what they need. The outer class has no defaults and takes
 * all three parts, any of which may be null.
 */
package app.widget.model

import analytics.events.CtaButtonTextType
import analytics.events.ProductCardTheme
import analytics.events.TextType

/**
 * Appearance configuration of the product info view.
 */
data class ProductInfoViewConfiguration(
    val ctaButton: CtaButtonConfiguration?,
    val linkButton: LinkButtonConfiguration?,
    val productCard: ProductCardConfiguration?
) {
    data class CtaButtonConfiguration(
        val text: TextType? = null,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val fontSize: Int? = null,
    ) {
        override fun toString(): String {
            return "CtaButtonConfiguration(text=$text, backgroundColor=$backgroundColor, textColor=$textColor, fontSize=$fontSize)"
        }
    }

    data class LinkButtonConfiguration(
        val hidden: Boolean? = null
    ) {
        /**
         * Prints the hidden field under the label isHidden.
         */
        override fun toString(): String {
            return "LinkButtonConfiguration(isHidden=$hidden)"
        }
    }

    data class ProductCardConfiguration(
        val ctaButtonText: CtaButtonTextType? = null,
        val theme: ProductCardTheme? = null,
    ) {
        override fun toString(): String {
            return "ProductCardConfiguration(ctaButtonText=$ctaButtonText, theme=$theme)"
        }
    }

    override fun toString(): String =
        "FWProductInfoViewConfiguration(ctaButton=$ctaButton, linkButton=$linkButton, productCard=$productCard)"
}
