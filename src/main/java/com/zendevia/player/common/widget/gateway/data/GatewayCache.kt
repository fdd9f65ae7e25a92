/*
 * Keeps the in-memory list of unlocked ids as a StateFlow, so callers can query it directly or
 * observe changes.
 */
package com.zendevia.player.common.widget.gateway.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class GatewayCache {

    private val _cacheStateFlow: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    val cacheStateFlow: StateFlow<List<String>>
        get() = _cacheStateFlow

    fun isUnlocked(id: String): Boolean = _cacheStateFlow.value.contains(id)

    fun storeUnlocked(id: String) {
        // update retries if writers race, and it appends the id even when it is already present.
        _cacheStateFlow.update { it + id }
    }
}
