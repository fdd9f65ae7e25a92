package com.zendevia.player.common.widget.gateway.domain

import com.zendevia.player.common.widget.gateway.domain.model.GatewayUnlockResult
import kotlinx.coroutines.flow.StateFlow

/**
 * The password gates of the videos and livestreams this viewer has opened.
 */
internal interface GatewayRepository {
    val unlockedIdsStateFlow: StateFlow<List<String>>

    fun isUnlocked(id: String): Boolean

    suspend fun unlockGateway(id: String, password: String): GatewayUnlockResult
}
