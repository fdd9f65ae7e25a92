/*
 * Gives each shopping event a fixed analytics name, and fetches the image loader bound in
 * GlobalDiScope, throwing IllegalStateException when nothing is bound under that key.
 */
package com.zendevia.shopping

import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/** Names the shopping events as the analytics report them. */
class ShoppingEventsMapper {
    /**
     * The when covers every type of the sealed interface, so a new event type does not compile
     * until it gets a name here. CartClicked is a single object, so it is matched by equality
     * rather than by type.
     */
    fun map(event: ShoppingEvent): String = when (event) {
        is ShoppingEvent.ProductClicked -> "shopping:product_click"
        is ShoppingEvent.CtaClicked -> "shopping:cta_click"
        is ShoppingEvent.DismissProductSummary -> "shopping:dismiss_product_summary"
        ShoppingEvent.CartClicked -> "shopping:cart_click"
    }
}

/** The image loader the app gave the SDK. */
internal fun getImageLoader(logger: ShoppingLogger): ImageLoader =
    GlobalDiScope.provideOrNull(createKey("", ImageLoader::class.java), ParametersHolder())
        ?: error("No value found for type ${ImageLoader::class.java}")
