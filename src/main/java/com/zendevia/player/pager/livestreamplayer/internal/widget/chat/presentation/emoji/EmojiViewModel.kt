package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

/**
 * The view model of the v1 emoji strip, as its view's scope gives it.
 */
internal class EmojiViewModel : ViewModel() {

    /**
     * The strip lets go of it: its work ends, as a store's clearing would end it.
     */
    fun releaseDi() = viewModelScope.cancel()
}
