package com.zendevia.common.livestream

/**
 * A product shown in a livestream, as the livestream's details and events name it.
 */
data class LivestreamProduct(
    val id: String,
    val productName: String = "",
    val productCurrency: String = "",
)
