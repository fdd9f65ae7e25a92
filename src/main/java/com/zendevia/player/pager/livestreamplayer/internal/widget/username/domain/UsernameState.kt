/*
 * Latest pushed username; isCustomize stays false only until the first push.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

internal data class UsernameState(
    val username: String? = null,
    val isCustomize: Boolean = false
)
