package com.zendevia.channelconn.product

import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money

/**
 * This amount in the currency of the ISO code [currency], or null for a currency the SDK doesn't know.
 */
fun Double.toMoney(currency: String?): Money? =
    CurrencyCode.values().firstOrNull { it.name.equals(currency, ignoreCase = true) }?.let { Money(this, it) }
