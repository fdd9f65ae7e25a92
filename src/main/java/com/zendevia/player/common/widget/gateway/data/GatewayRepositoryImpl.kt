/*
 * Implements GatewayRepository on top of the in-memory GatewayCache and GatewayRemoteService.
 * Reads go straight to the cache. unlockGateway checks the cache first and calls the server only
 * for ids that are still locked. It records each success, so observers of unlockedIdsStateFlow see
 * the new id.
 */
package com.zendevia.player.common.widget.gateway.data

import com.zendevia.player.common.widget.gateway.domain.GatewayRepository
import com.zendevia.player.common.widget.gateway.domain.model.GatewayUnlockResult
import kotlinx.coroutines.flow.StateFlow

internal class GatewayRepositoryImpl(
    private val cache: GatewayCache,
    private val remoteService: GatewayRemoteService
) : GatewayRepository {

    override val unlockedIdsStateFlow: StateFlow<List<String>>
        get() = cache.cacheStateFlow

    override fun isUnlocked(id: String): Boolean = cache.isUnlocked(id)

    override suspend fun unlockGateway(id: String, password: String): GatewayUnlockResult {
        // An id that is already unlocked returns Unlocked with no network call, whatever password
        // is passed.
        if (isUnlocked(id)) return GatewayUnlockResult.Unlocked

        return when (val result = remoteService.validatePassword(id, password)) {
            // Both rejection codes become WrongPassword, so callers cannot tell a 400 from a 401.
            GatewayRemoteService.GatewayUnlockResult.Error.InvalidPassword,
            GatewayRemoteService.GatewayUnlockResult.Error.Unauthorized -> GatewayUnlockResult.Error.WrongPassword

            is GatewayRemoteService.GatewayUnlockResult.Error.UnknownError -> GatewayUnlockResult.Error.UnknownError(
                result.e
            )

            GatewayRemoteService.GatewayUnlockResult.Success -> {
                // The id is stored before returning, so isUnlocked is already true when the caller
                // receives Unlocked.
                cache.storeUnlocked(id)
                GatewayUnlockResult.Unlocked
            }
        }
    }
}
