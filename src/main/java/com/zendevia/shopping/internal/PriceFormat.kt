package com.zendevia.shopping.internal

import com.zendevia.common.product.Money
import java.util.Locale

/**
 * The price as the locale writes money, or null when there is no price or it can't be formatted.
 */
fun Money?.getFormattedPriceOrNull(locale: Locale): String? = try {
    this?.format(locale)
} catch (e: IllegalArgumentException) {
    null
}
