package app.widget.model

import analytics.events.ShoppingCtaResultType

/**
 * Result of a shopping CTA action.
 */
data class ShoppingCtaResult(
    val result: ShoppingCtaResultType?,
    val tips: String?,
) {
    /**
     * Prints result under the short label "res", with the "FW" prefixed name.
     */
    override fun toString(): String = "FWShoppingCtaResult(res=$result, tips=$tips)"
}
