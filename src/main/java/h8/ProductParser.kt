/*
 * Reads the products that JS sends back into ProductHydrationConfig objects, each with optional
 * variants and a price. Array entries that are not objects, and products or units without an id,
 * are dropped instead of failing the whole list. The private string helper turns missing or
 * JSON-null strings into null, and a missing availability flag counts as available.
 */
package h8

import org.json.JSONArray
import org.json.JSONObject

/**
 * A product as JS fills it in, in the shape [l8.BridgeEmitter.emitProductsHydration] sends:
 * {"productId", "name", "description", "isAvailable", "units": [{"unitId", "name", "url",
 * "imageUrl", "isAvailable", "price": {"amount", "currencyCode"}}]}.
 */
class ProductHydrationConfig(
    private val id: String,
    private val name: String?,
    private val description: String?,
    private val isAvailable: Boolean,
    private val variants: List<VariantConfig>?,
) {
    fun id() = id
    fun name() = name
    fun description() = description
    fun isAvailable() = isAvailable
    /**
     * Null when the product had no "units" array, and an empty list when every unit was dropped.
     */
    fun variants() = variants

    class VariantConfig(
        private val id: String,
        private val name: String?,
        private val url: String?,
        private val imageUrl: String?,
        private val isAvailable: Boolean,
        private val price: PriceConfig?,
    ) {
        fun id() = id
        fun name() = name
        fun url() = url
        fun imageUrl() = imageUrl
        fun isAvailable() = isAvailable
        fun price() = price
    }

    class PriceConfig(private val amount: Double?, private val currencyCode: String?) {
        fun amount() = amount
        fun currencyCode() = currencyCode
    }
}

/**
 * Returns one config for each usable product, in array order. An empty array, or one with only
 * unusable entries, gives an empty list.
 */
object ProductParser {
    /**
     * The products with a "productId"; the others are left out.
     */
    @JvmStatic
    fun parse(json: JSONArray): List<ProductHydrationConfig> =
        (0 until json.length()).mapNotNull { json.optJSONObject(it) }.mapNotNull { product ->
            val id = product.string("productId") ?: return@mapNotNull null
            ProductHydrationConfig(
                id,
                product.string("name"),
                product.string("description"),
                product.optBoolean("isAvailable", true),
                product.optJSONArray("units")?.let { units ->
                    (0 until units.length()).mapNotNull { units.optJSONObject(it) }.mapNotNull { unit ->
                        val unitId = unit.string("unitId") ?: return@mapNotNull null
                        // optDouble gives NaN for a missing or non-numeric amount, and that NaN
                        // becomes a null amount.
                        ProductHydrationConfig.VariantConfig(
                            unitId,
                            unit.string("name"),
                            unit.string("url"),
                            unit.string("imageUrl"),
                            unit.optBoolean("isAvailable", true),
                            unit.optJSONObject("price")?.let { price ->
                                ProductHydrationConfig.PriceConfig(
                                    price.optDouble("amount").takeUnless { it.isNaN() },
                                    price.string("currencyCode"),
                                )
                            },
                        )
                    }
                },
            )
        }

    /**
     * optString alone would turn a JSON null into text. This check returns null for a missing key
     * or a JSON null, and returns any other value, a number included, as a string.
     */
    private fun JSONObject.string(name: String): String? = if (has(name) && !isNull(name)) optString(name) else null
}
