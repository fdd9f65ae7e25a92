package com.zendevia.shopping.internal.utils

import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.ProductMapper
import com.zendevia.shopping.internal.ProductRepository
import com.zendevia.shopping.internal.log.ShoppingLogger

/** Finds a video's product as the app last filled it in. */
internal class ShoppingHelper(
    private val productRepository: ProductRepository,
    private val productMapper: ProductMapper,
    private val logger: ShoppingLogger,
) {
    fun findProduct(product: Product): Product = productRepository.getProduct(product.id) ?: product
}
