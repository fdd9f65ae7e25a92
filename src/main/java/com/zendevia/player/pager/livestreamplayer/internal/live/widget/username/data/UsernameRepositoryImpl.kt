/*
 * Keeps the livestream username as state flows and sends rename requests to the channel data
 * source, logging each outcome. The event stream is collected eagerly on a main-thread scope from
 * construction. A local value, set only by a successful update, overrides the event name in
 * usernameStateFlow until an event brings a different name. After destroy, neither flow updates.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.username.data

import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class UsernameRepositoryImpl(
    private val livestreamId: String,
    private val livestreamUsernameDataSource: LivestreamUsernameDataSource,
    private val logger: LivestreamLogger
) : UsernameRepository {
    /**
     * SupervisorJob stops one failing collector from cancelling the other, and Dispatchers.Main
     * runs both on the main thread.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Local override; null means the name comes from the event stream.
     */
    private val _usernameStateFlow = MutableStateFlow<String?>(null)

    /**
     * Collection starts at construction and the value stays null until the data source emits.
     * A name that the channel gives later (the other player's rename) replaces a local one.
     */
    override val usernameEventStateFlow = livestreamUsernameDataSource.getUsernameEventFlow()
        .onEach { if (it.username != _usernameStateFlow.value) _usernameStateFlow.value = null }
        .stateIn(uiScope, SharingStarted.Eagerly, null)

    // A locally updated username takes precedence over the one from the event stream
    override val usernameStateFlow = _usernameStateFlow.combine(
        usernameEventStateFlow.filterNotNull()
    ) { usernameState, usernameEvent ->
        usernameState ?: usernameEvent.username
    }.stateIn(uiScope, SharingStarted.Lazily, null)

    /**
     * Cancelling the scope ends both stateIn collections, so each flow keeps its last value but
     * never changes again.
     */
    override fun destroy() {
        uiScope.cancel()
    }

    /**
     * Suspends until the data source answers; each failure becomes Failed with a short reason, and
     * an unknown error passes its cause through.
     */
    override suspend fun updateUsername(username: String): UpdateUsernameResult {
        val updateUsernameResult =  livestreamUsernameDataSource.updateUsername(username)
        return when (updateUsernameResult) {
            is LivestreamUsernameUpdateResult.Success -> {
                // Example: after newUsername Bob, usernameStateFlow shows Bob; an event with Bob
                // keeps it, an event with Ann clears the override so Ann shows. Until the first
                // event, combine emits nothing, so usernameStateFlow stays null even after a
                // success.
                logger.v("$livestreamId - Username updated - ${updateUsernameResult.newUsername}")
                // Only a success sets the local value; a later event naming another replaces it.
                _usernameStateFlow.value = updateUsernameResult.newUsername
                UpdateUsernameResult.Success
            }
            LivestreamUsernameUpdateResult.Failure.NoConnection -> {
                logger.e("$livestreamId - Error updating username - No connection")
                UpdateUsernameResult.Failed("No connection")
            }
            LivestreamUsernameUpdateResult.Failure.TimeOut -> {
                logger.e("$livestreamId - Error updating username - TimeOut")
                UpdateUsernameResult.Failed("TimeOut")
            }
            is LivestreamUsernameUpdateResult.Failure.UnknownError -> {
                logger.e("$livestreamId - Error updating username - Unknown error ${updateUsernameResult.cause}")
                UpdateUsernameResult.Failed(updateUsernameResult.cause)
            }
        }
    }
}
