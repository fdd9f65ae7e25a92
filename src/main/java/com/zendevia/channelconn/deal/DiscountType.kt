package com.zendevia.channelconn.deal

/**
 * How a livestream deal's discount amount is meant: a percentage off, or an amount of money off.
 */
enum class DiscountType {
    PERCENTAGE,
    AMOUNT,
    ;

    companion object {
        fun from(value: String?): DiscountType = values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: AMOUNT
    }
}
