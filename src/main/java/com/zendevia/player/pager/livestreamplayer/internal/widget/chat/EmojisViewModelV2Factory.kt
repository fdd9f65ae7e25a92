/*
 * Builds EmojisViewModelV2 from the same dependencies EmojisViewModelFactory uses for
 * EmojisViewModel, plus the LivestreamImpl instance, each fetched from the DiModule when create
 * runs. Because the lookups happen per call, a binding that yields new objects gives each view
 * model its own, while one that returns a shared instance is seen by all of them.
 * EmojisViewModelV2TypeFactory owns the single factory.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModelV2
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class EmojisViewModelV2Factory(private val paramsHolder: ParametersHolder, private val module: DiModule) :
    ViewModelProvider.Factory {
    /**
     * modelClass goes unread and the cast is unchecked, so callers must request EmojisViewModelV2
     * or hit a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EmojisViewModelV2(
            videoInfo = module.provide(key = createKey("", VideoInfo::class.java), parametersHolder = ParametersHolder()),
            usernameRepository = module.provide(key = createKey("", UsernameRepository::class.java), parametersHolder = ParametersHolder()),
            chatMessagesRepository = module.provide(key = createKey("", ChatMessagesRepository::class.java), parametersHolder = ParametersHolder()),
            logger = module.provide(key = createKey("", LivestreamLogger::class.java), parametersHolder = ParametersHolder()),
            hostAppAnalyticsReporter = module.provide(key = createKey("", HostAppAnalyticsReporter::class.java), parametersHolder = ParametersHolder()),
            livestreamImpl = module.provide(key = createKey("", LivestreamImpl::class.java), parametersHolder = ParametersHolder()),
        ) as T
    }
}
