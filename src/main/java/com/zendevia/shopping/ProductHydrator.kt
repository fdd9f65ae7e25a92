/*
 * Lets the app fill in a video's products before they are shown. It keeps its own copy of the
 * products and replaces one at a time as the app calls hydrate. On the first completeHydration it
 * passes a copy of the final list to onComplete. hydrate runs the app's block on a ProductBuilder
 * that starts from the current product, so several hydrate calls for one id build on each other.
 * The builders never change their inputs; each setter swaps in a copy of the data class.
 */
package com.zendevia.shopping

import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit

/**
 * Lets the host app fill in the products a video shows (names, prices, availability) before the
 * player shows them. [completeHydration] hands the result back, once.
 */
class ProductHydrator internal constructor(
    products: List<Product>,
    private val onComplete: (List<Product>) -> Unit,
) {
    private val products = products.toMutableList()
    private var completed = false

    fun hydrate(productId: String, block: ProductBuilder.() -> Unit) {
        val index = products.indexOfFirst { it.id == productId }
        // An unknown id is ignored; when ids repeat, only the first match is changed.
        if (index < 0) return
        products[index] = ProductBuilder(products[index]).apply(block).build()
    }

    fun completeHydration() {
        // Later calls do nothing. hydrate still edits the list after completion, but those edits
        // never reach onComplete.
        if (completed) return
        completed = true
        onComplete(products.toList())
    }

    class ProductBuilder internal constructor(private var product: Product) {
        fun name(name: String?) {
            product = product.copy(name = name)
        }

        fun description(description: String) {
            product = product.copy(description = description)
        }

        fun isAvailable(isAvailable: Boolean) {
            product = product.copy(isAvailable = isAvailable)
        }

        /**
         * Changes the unit [unitId]; a product without it is left as it is.
         */
        fun variant(unitId: String, block: VariantBuilder.() -> Unit) {
            // Every unit whose id matches goes through its own VariantBuilder; units with other
            // ids are kept as the same objects.
            product = product.copy(units = product.units.map { unit ->
                if (unit.id == unitId) VariantBuilder(unit).apply(block).build() else unit
            })
        }

        internal fun build() = product
    }

    class VariantBuilder internal constructor(private var unit: ProductUnit) {
        /**
         * The price parts are kept apart and joined in build, so price and currency can be set in
         * either order. For example, price(9.99) alone keeps the unit's old currency.
         */
        private var amount = unit.price.amount
        private var currency = unit.price.currencyCode

        fun name(name: String) {
            unit = unit.copy(name = name)
        }

        fun url(url: String) {
            unit = unit.copy(url = url)
        }

        fun imageUrl(imageUrl: String) {
            // An empty URL clears the image rather than storing an empty one.
            unit = unit.copy(image = if (imageUrl.isEmpty()) null else ProductImage(imageUrl))
        }

        fun price(amount: Double) {
            this.amount = amount
        }

        fun currency(currency: CurrencyCode) {
            this.currency = currency
        }

        fun isAvailable(isAvailable: Boolean) {
            unit = unit.copy(isAvailable = isAvailable)
        }

        internal fun build() = unit.copy(price = Money(amount, currency))
    }
}
