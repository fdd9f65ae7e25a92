package com.zendevia.common.product

import com.zendevia.json.SerializedName
import java.io.Serializable
import java.util.Currency
import java.util.Locale

/**
 * A product a video or livestream shows, with the units (variants) that can be bought.
 */
data class Product(
    @SerializedName("id", 0) val id: String?,
    @SerializedName("name", 1) val name: String? = null,
    @SerializedName("description", 2) val description: String? = null,
    @SerializedName("units", 3) val units: List<ProductUnit> = emptyList(),
    @SerializedName("isAvailable", 4) val isAvailable: Boolean = true,
    @SerializedName("primaryCTAText", 5) val primaryCTAText: String? = null,
    @SerializedName("secondaryCTAText", 6) val secondaryCTAText: String? = null,
    @SerializedName("isCtaPrimaryVisible", 7) val isCtaPrimaryVisible: Boolean = true,
    @SerializedName("isCustomCtaPrimary", 8) val isCustomCtaPrimary: Boolean = false,
    @SerializedName("isCtaSecondaryVisible", 9) val isCtaSecondaryVisible: Boolean = false,
    @SerializedName("businessStore", 10) val businessStore: BusinessStore = BusinessStore(),
) : Serializable {
    /** The id that the livestream server names the product by. */
    val internalId: String get() = id.orEmpty()

    /** The picture of its first unit that has one. */
    val mainProductImage: ProductImage? get() = units.firstNotNullOfOrNull { it.image }

    /** The ISO code of its first unit's price. */
    val currency: String? get() = units.firstOrNull()?.price?.currencyCode?.name
}

/** The store that sells a product. */
data class BusinessStore(@SerializedName("id", 0) val id: String? = null) : Serializable

data class ProductUnit(
    @SerializedName("id", 0) val id: String?,
    @SerializedName("name", 1) val name: String? = null,
    @SerializedName("price", 2) val price: Money,
    @SerializedName("url", 3) val url: String,
    @SerializedName("image", 4) val image: ProductImage? = null,
    @SerializedName("isAvailable", 5) val isAvailable: Boolean = true,
) : Serializable

data class ProductImage(@SerializedName("url", 0) val url: String) : Serializable

data class Money(
    @SerializedName("amount", 0) val amount: Double,
    @SerializedName("currencyCode", 1) val currencyCode: CurrencyCode,
) : Serializable {

    /**
     * The amount with its currency's sign, in the number format of [locale].
     */
    fun format(locale: Locale): String =
        java.text.NumberFormat.getCurrencyInstance(locale).apply {
            currency = Currency.getInstance(currencyCode.name)
        }.format(amount)
}

/**
 * ISO 4217 codes of the currencies a price can be in.
 */
enum class CurrencyCode {
    AED, AUD, BHD, BRL, CAD, CHF, CNY, EGP, EUR, GBP, HKD, IDR, INR, JPY, KRW, KWD, MXN, MYR, NZD,
    OMR, PHP, PKR, QAR, RUB, SAR, SGD, THB, TRY, USD, ZAR,
}
