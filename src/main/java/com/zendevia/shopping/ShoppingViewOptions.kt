package com.zendevia.shopping

import android.graphics.Typeface

enum class ShoppingTheme {
    LIGHT,
    DARK,
}

/**
 * How the shopping views of the player look.
 */
data class ShoppingViewOptions(
    val theme: ShoppingTheme = ShoppingTheme.DARK,
    val productCardsOptions: ProductCardsOptions = ProductCardsOptions(),
    val productDetailsOptions: ProductDetailsOptions = ProductDetailsOptions(),
)

data class ProductCardsOptions(val text: Text = Text.SHOP_NOW) {
    enum class Text {
        SHOP_NOW,
        BUY_NOW,
    }
}

data class ProductDetailsOptions(
    val linkButtonOptions: LinkButtonOptions = LinkButtonOptions(),
    val shoppingCtaButtonOptions: ShoppingCtaButtonOptions = ShoppingCtaButtonOptions(),
)

/**
 * The button that opens a product's page.
 */
data class LinkButtonOptions(val isHidden: Boolean = false)

/**
 * The call-to-action button of a product; null colours and sizes keep the theme's.
 */
data class ShoppingCtaButtonOptions(
    val text: Text = Text.ADD_TO_CART,
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    val fontSize: Float? = null,
    val typeface: Typeface? = null,
    val loaderColor: Int? = null,
) {
    enum class Text {
        ADD_TO_CART,
        SHOP_NOW,
    }
}
