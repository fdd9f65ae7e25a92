/*
 * Builds PinMessageViewModel on each create call. It takes the streamable, the locale provider and
 * the chat message and livestream detail repositories from the DiModule, plus a
 * PinMessageRepository that may be absent. PinMessageViewModelTypeFactory creates this factory
 * once and reuses it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.feed.Streamable
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessageRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel

internal class PinMessageViewModelFactory(private val paramsHolder: ParametersHolder, private val module: DiModule) :
    ViewModelProvider.Factory {
    /**
     * modelClass is not checked; the erased, unchecked cast returns a PinMessageViewModel for any
     * request.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PinMessageViewModel(
            streamable = module.provide(key = createKey("", Streamable::class.java), parametersHolder = ParametersHolder()),
            localeProvider = module.provide(key = createKey("", LocaleProvider::class.java), parametersHolder = ParametersHolder()),
            chatMessagesRepository = module.provide(key = createKey("", ChatMessagesRepository::class.java), parametersHolder = ParametersHolder()),
            restreamMessageRepository = module.provideOrNull(
                key = createKey("PIN_MESSAGE_EVENTS_RESTREAM_REPOSITORY", PinMessageRepository::class.java),
                parametersHolder = ParametersHolder()
            ),
            detailRepository = module.provide(key = createKey("", LivestreamDetailsRepository::class.java), parametersHolder = ParametersHolder()),
        ) as T
    }
}
