package com.zendevia.channelconn.product

import kotlinx.coroutines.flow.Flow

/**
 * Livestream updates products start listening result
 */
sealed interface UpdateProductStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val updateProductsEventsFlow: Flow<UpdateProductEvent>,
    ) : UpdateProductStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : UpdateProductStartListeningResult
}
