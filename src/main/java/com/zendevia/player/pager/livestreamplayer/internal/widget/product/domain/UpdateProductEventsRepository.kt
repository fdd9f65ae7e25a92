package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.Flow

/**
 * The livestream's products as the host changes them during the stream.
 */
interface UpdateProductEventsRepository {
    val updateProductsEventsFlow: Flow<List<Product>>
}
