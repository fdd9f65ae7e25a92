/*
 * Builds the heart widget's HeartViewModel for the Android ViewModelProvider. It resolves the
 * video info, heart repository, livestream and send-heart use case from a DiModule, and passes
 * through the stored PlayerVersion.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel

internal class HeartViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
    private val version: PlayerVersion
) : ViewModelProvider.Factory {

    /**
     * create returns a HeartViewModel whatever modelClass names, so the cast to the requested T is
     * unchecked; the suppression silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each dependency is looked up in module on every create call. The lookup uses a key built
        // from the dependency's class and a newly constructed ParametersHolder.
        return HeartViewModel(
            playerVersion = version,
            videoInfo = module.provide(createKey("", VideoInfo::class.java), ParametersHolder()),
            heartRepository = module.provide(createKey("", HeartRepository::class.java), ParametersHolder()),
            livestreamImpl = module.provide(createKey("", LivestreamImpl::class.java), ParametersHolder()),
            sendHeartUseCase = module.provide(createKey("", SendHeartUseCase::class.java), ParametersHolder())
        ) as T
    }
}
