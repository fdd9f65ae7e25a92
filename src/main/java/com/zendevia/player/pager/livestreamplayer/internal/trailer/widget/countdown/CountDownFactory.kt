package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class CountDownFactory(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null
    private var factoryParams: ParametersHolder? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The built factory is cached and reused while the same paramsHolder is passed; other
        // paramsHolder arguments build a new factory with their start time.
        return factory?.takeIf { factoryParams == paramsHolder } ?: CountDownViewModelFactory(
            paramsHolder = paramsHolder,
            module = module
        ).also {
            factory = it
            factoryParams = paramsHolder
        }
    }
}
