/*
 * Supplies the ViewModelProvider.Factory that builds LinkViewModel, pulling its use case, video
 * info and livestream implementation from the DI module with default keys and empty parameters.
 * build caches the first factory it makes and returns that same factory on later calls, whatever
 * parameters are passed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.link

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.link.domain.usecase.ObserveLinkUseCase
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.link.presentation.LinkViewModel

internal class LinkViewModelTypeFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Dependencies are resolved each time create runs, not when build does, and the result is
        // cast to whatever T the caller asked for.
        return factory ?: object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return LinkViewModel(
                    module.provide(
                        createKey("", ObserveLinkUseCase::class.java), ParametersHolder()
                    ),
                    module.provide(
                        createKey("", VideoInfo::class.java), ParametersHolder()
                    ),
                    module.provide(
                        createKey("", LivestreamImpl::class.java), ParametersHolder()
                    )
                ) as T
            }
        }.also { factory = it }
    }
}
