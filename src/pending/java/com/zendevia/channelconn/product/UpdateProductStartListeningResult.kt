package com.zendevia.channelconn.product

import si.e_2

/**
 * Livestream updates products start listening result
 */
sealed interface UpdateProductStartListeningResult {

    /**
     * Listening success
     */
    data class Success(
        val updateProductsEventsFlow: e_2,
    ) : UpdateProductStartListeningResult

    /**
     * Listening failed
     */
    data class Failed(
        val throwable: Throwable?,
        val reason: String?,
    ) : UpdateProductStartListeningResult
}
