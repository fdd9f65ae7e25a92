/*
 * Builds ChatInputViewModel for the Android ViewModel machinery. When the provider calls create,
 * the player version given to the constructor is passed straight through. Every other dependency
 * (video info, the username and chat message repositories, the logger, the host analytics reporter
 * and the livestream instance) is fetched from the DiModule at that moment.
 * ChatInputViewModelTypeFactory makes this factory and caches it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class ChatInputViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val version: PlayerVersion,
    private val module: DiModule
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so whatever class is requested, a ChatInputViewModel comes back.
     * The cast to T is unchecked and erased, so asking for another type fails only where the
     * result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatInputViewModel(
            version,
            videoInfo = module.provide(key = createKey("", VideoInfo::class.java), parametersHolder = ParametersHolder()),
            usernameRepository = module.provide(key = createKey("", UsernameRepository::class.java), parametersHolder = ParametersHolder()),
            chatMessagesRepository = module.provide(key = createKey("", ChatMessagesRepository::class.java), parametersHolder = ParametersHolder()),
            livestreamLogger = module.provide(key = createKey("", LivestreamLogger::class.java), parametersHolder = ParametersHolder()),
            analyticsReporter = module.provide(key = createKey("", HostAppAnalyticsReporter::class.java), parametersHolder = ParametersHolder()),
            livestreamImpl = module.provide(key = createKey("", LivestreamImpl::class.java), parametersHolder = ParametersHolder()),
        ) as T
    }
}
