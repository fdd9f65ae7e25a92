package com.zendevia.shopping.view.productcards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendevia.common.product.Product
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.R
import java.util.Locale

/**
 * The strip of a video's products over its player: a card for each with its name, price and a
 * button; a tap on a card opens its details, on the first one the products list.
 */
class ProductCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val cards = LinearLayout(context).also { addView(it) }

    /** Shows a card for each of [products]; gone when there are none. */
    fun bind(products: List<Product>, onClick: (Product?) -> Unit) {
        cards.removeAllViews()
        visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        if (products.isEmpty()) return
        val button = resources.getString(
            if (TorbeDex.shoppingImpl.viewOptions.value.productCardsOptions.text == ProductCardsOptions.Text.BUY_NOW) {
                R.string.fw_shopping__buy_now
            } else {
                R.string.fw_shopping__shop_now
            },
        )
        card(resources.getQuantityString(R.plurals.fw_shopping__shop_products, products.size, products.size)) { onClick(null) }
        products.forEach { product ->
            val price = product.units.firstOrNull()?.price?.format(Locale.getDefault()).orEmpty()
            card("${product.name.orEmpty()}\n$price\n$button") { onClick(product) }
        }
    }

    private fun card(text: String, onClick: () -> Unit) {
        cards.addView(TextView(context).apply {
            this.text = text
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setPadding(24, 16, 24, 16)
            setOnClickListener { onClick() }
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(12, 0, 12, 0)
        })
    }
}
