/*
 * Turns the product view settings object from JS into a ProductInfoConfig of three optional parts,
 * with the JSON's "productCard" stored as the cart button part. Each string is matched to its enum
 * by raw value, and an unknown or missing value becomes null instead of failing.
 */
package h8

import i8.CartButtonText
import i8.CtaButtonText
import i8.ThemeMode
import i8.rawValueOf
import org.json.JSONObject

/**
 * The product view settings JS sends: {"ctaButton": {"text"}, "linkButton": {"isHidden"},
 * "productCard": {"ctaButtonText", "theme"}}, each part optional.
 */
class ProductInfoConfig(
    private val ctaButton: CtaButtonConfig?,
    private val linkButton: LinkButtonConfig?,
    private val cartButton: CartButtonConfig?,
) {
    fun ctaButton() = ctaButton
    fun linkButton() = linkButton
    fun cartButton() = cartButton

    class CtaButtonConfig(private val text: CtaButtonText?) {
        fun text() = text
        override fun toString() = "CtaButtonConfig(text=$text)"
    }

    class LinkButtonConfig(private val isHidden: Boolean) {
        /**
         * Inverts the JSON flag: a linkButton whose isHidden is false or absent makes the link
         * button enabled.
         */
        fun isEnabled() = !isHidden
        override fun toString() = "LinkButtonConfig(isHidden=$isHidden)"
    }

    class CartButtonConfig(private val text: CartButtonText?, private val theme: ThemeMode?) {
        fun text() = text
        fun theme() = theme
        override fun toString() = "CartButtonConfig(text=$text, theme=$theme)"
    }

    override fun toString() = "ProductInfoConfig(ctaButton=$ctaButton, linkButton=$linkButton, cartButton=$cartButton)"
}

object ProductInfoConfigParser {
    /**
     * Null when the object holds none of the three parts.
     */
    @JvmStatic
    fun parse(json: JSONObject): ProductInfoConfig? {
        val cta = json.optJSONObject("ctaButton")?.let {
            // A missing or unrecognised "text" matches no CtaButtonText raw value and leaves text
            // null.
            ProductInfoConfig.CtaButtonConfig(rawValueOf<CtaButtonText>(it.optString("text"), CtaButtonText::rawValue))
        }
        val link = json.optJSONObject("linkButton")?.let { ProductInfoConfig.LinkButtonConfig(it.optBoolean("isHidden", false)) }
        val card = json.optJSONObject("productCard")?.let {
            ProductInfoConfig.CartButtonConfig(
                rawValueOf<CartButtonText>(it.optString("ctaButtonText"), CartButtonText::rawValue),
                rawValueOf<ThemeMode>(it.optString("theme"), ThemeMode::rawValue),
            )
        }
        // An empty object, or one whose three keys hold something other than objects, gives null.
        return if (cta == null && link == null && card == null) null else ProductInfoConfig(cta, link, card)
    }
}
