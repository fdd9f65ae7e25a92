/*
 * Outcome of a username update: success, or failure with a cause message.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

internal sealed interface UpdateUsernameResult {
    object Success : UpdateUsernameResult
    data class Failed(val cause: String) : UpdateUsernameResult
}
