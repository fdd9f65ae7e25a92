package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.feed.Streamable
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.restream.RestreamMessageRepository
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel

/**
 * Returns a ChatMessagesViewModel whatever modelClass asks for. The unchecked cast relies on
 * callers asking for that type.
 */
internal class ChatMessagesViewModelFactory(private val paramsHolder: ParametersHolder, private val module: DiModule) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every dependency but restreamMessageRepository goes through provide, so each must be
        // bound in module. restreamMessageRepository uses provideOrNull and arrives as null when
        // unbound. isReplay is looked up under a named qualifier rather than by the Boolean type
        // alone.
        return ChatMessagesViewModel(
            streamable = module.provide(
                key = createKey("", Streamable::class.java),
                parametersHolder = ParametersHolder()
            ),
            chatMessagesRepository = module.provide(key = createKey("", ChatMessagesRepository::class.java), parametersHolder = ParametersHolder()),
            detailRepository = module.provide(key = createKey("", LivestreamDetailsRepository::class.java), parametersHolder = ParametersHolder()),
            localeProvider = module.provide(key = createKey("", LocaleProvider::class.java), parametersHolder = ParametersHolder()),
            reStreamRepository = module.provideOrNull(key = createKey("", RestreamMessageRepository::class.java), parametersHolder = ParametersHolder()),
            isReplay = module.provide(createKey("LIVESTREAM_IS_REPLAY_QUALIFIER", Boolean::class.java), ParametersHolder()),
            timeHelper = module.provide(key = createKey("", TimeHelper::class.java), parametersHolder = ParametersHolder()),
        ) as T
    }
}
