package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class CountDownFactory(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The first built factory is cached, so later paramsHolder arguments are ignored and its
        // start time never changes.
        return factory ?: CountDownViewModelFactory(
            paramsHolder = paramsHolder,
            module = module
        ).also { factory = it }
    }
}
