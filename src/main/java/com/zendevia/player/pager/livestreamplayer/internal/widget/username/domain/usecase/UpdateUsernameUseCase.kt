/*
 * Wraps the repository's username update so that a success is also broadcast to the observer, and
 * hands the repository's result back unchanged.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameObserver
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

/**
 * Changes the viewer's chat username and tells the chat input of the new one.
 */
internal class UpdateUsernameUseCase(private val usernameRepository: UsernameRepository) {
    suspend operator fun invoke(username: String): UpdateUsernameResult =
        usernameRepository.updateUsername(username).also {
            // Only a Success is broadcast, with the name exactly as given; a failure reaches the
            // caller alone.
            if (it is UpdateUsernameResult.Success) UpdateUsernameObserver.notifyUpdateUsername(username)
        }
}
