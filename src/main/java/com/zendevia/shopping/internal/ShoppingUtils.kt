package com.zendevia.shopping.internal

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.SharedViewState
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal object ShoppingUtils {
    /** Tints with the colour resource [colorRes]. */
    fun colorFilter(colorRes: Int, context: Context): ColorFilter =
        PorterDuffColorFilter(context.color(colorRes), PorterDuff.Mode.SRC_IN)
}

internal fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

internal fun Context.drawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

internal fun ImageView.setTintColor(colorRes: Int) {
    colorFilter = ShoppingUtils.colorFilter(colorRes, context)
}

internal fun ShoppingTheme.getMainTextColor(): Int =
    if (this == ShoppingTheme.DARK) com.zendevia.uikit.R.color.fw__gnt_white else R.color.fw_shopping__text_dark

/** The sheet's theme for the player [version]: the V2 player's is always LIGHT. */
internal fun ShoppingStore.themeFor(version: PlayerVersion): ShoppingTheme =
    if (version == PlayerVersion.V2) ShoppingTheme.LIGHT else viewOptions.value.theme

/** The product and unit the sheet shows, as the tracking events carry them. */
data class ProductPayload(val productId: String, val unitId: String?)

internal fun SharedViewState.toProductPayload() = ProductPayload(product.id.orEmpty(), unit?.id)

/**
 * The products that videos showed, by id, as the app last filled them in.
 */
internal class ProductRepository(private val logger: ShoppingLogger) {
    fun getProduct(id: String?): Product? = id?.let { cache[it] }

    companion object {
        private val cache = ConcurrentHashMap<String, Product>()

        fun save(products: List<Product>) = products.forEach { product -> product.id?.let { cache[it] = product } }

        /** [product] as the app last filled it in, else as given. */
        fun find(product: Product): Product = product.id?.let { cache[it] } ?: product
    }
}

/** A product's texts as its pages show them. */
internal data class ProductDetails(val name: String, val price: String, val description: String, val option: String)

internal class ProductMapper(private val logger: ShoppingLogger) {
    fun price(unit: ProductUnit?, locale: Locale): String = unit?.price?.format(locale).orEmpty()

    fun map(product: Product, unit: ProductUnit?, locale: Locale) = ProductDetails(
        product.name.orEmpty(),
        price(unit ?: product.units.firstOrNull(), locale),
        product.description.orEmpty(),
        unit?.name.orEmpty(),
    )
}
