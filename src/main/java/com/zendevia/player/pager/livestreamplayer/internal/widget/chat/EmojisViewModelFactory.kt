/*
 * Builds EmojisViewModel when the ViewModel provider calls create. It pulls video info, the
 * username and chat message repositories, the logger and the host analytics reporter out of the
 * DiModule at call time. Unlike EmojisViewModelV2Factory, it passes no livestream instance.
 * EmojisViewModelTypeFactory creates and caches this factory.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class EmojisViewModelFactory(private val paramsHolder: ParametersHolder, private val module: DiModule) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass asks for, an EmojisViewModel is returned; the erased, unchecked cast
     * lets a wrong request pass here and fail later where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EmojisViewModel(
            videoInfo = module.provide(key = createKey("", VideoInfo::class.java), parametersHolder = ParametersHolder()),
            usernameRepository = module.provide(key = createKey("", UsernameRepository::class.java), parametersHolder = ParametersHolder()),
            chatMessagesRepository = module.provide(key = createKey("", ChatMessagesRepository::class.java), parametersHolder = ParametersHolder()),
            logger = module.provide(key = createKey("", LivestreamLogger::class.java), parametersHolder = ParametersHolder()),
            hostAppAnalyticsReporter = module.provide(key = createKey("", HostAppAnalyticsReporter::class.java), parametersHolder = ParametersHolder()),
        ) as T
    }
}
