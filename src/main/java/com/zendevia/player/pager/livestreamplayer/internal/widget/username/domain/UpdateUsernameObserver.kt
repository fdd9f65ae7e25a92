/*
 * Singleton that holds the latest externally pushed username and username display configuration as
 * state flows. Writers call the notify methods; readers collect the read-only views, which give
 * the current value to each new collector.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import com.zendevia.player.pager.livestreamplayer.Livestream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object UpdateUsernameObserver {
    private val _updateUsernameFlow = MutableStateFlow(UsernameState())
    private val _updateUsernameConfigFlow = MutableStateFlow(UsernameConfigState())

    /**
     * isCustomize becomes true even when username is null, so any push is set apart from the
     * initial state.
     */
    fun notifyUpdateUsername(username: String?) {
        _updateUsernameFlow.value = _updateUsernameFlow.value.copy(
            username = username,
            isCustomize = true
        )
    }

    fun notifyUpdateUsernameConfig(config: Livestream.UsernameConfiguration) {
        _updateUsernameConfigFlow.value = _updateUsernameConfigFlow.value.copy(
            isEditable = config.isEditable(),
            isHidden = config.isHidden()
        )
    }

    val updateUsernameFlow: StateFlow<UsernameState> get() = _updateUsernameFlow
    val updateUsernameConfigFlow: StateFlow<UsernameConfigState> get() = _updateUsernameConfigFlow
}
