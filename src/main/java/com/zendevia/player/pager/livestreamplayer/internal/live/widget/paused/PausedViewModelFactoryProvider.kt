/*
 * Supplies the paused widget's view-model factory as a DI type factory. It creates the factory
 * once and reuses it afterwards.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused

import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class PausedViewModelFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Set on the first build. Later builds return it and ignore their paramsHolder.
     */
    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: PausedViewModelFactory(paramsHolder, module)
            .also { factory = it }
    }
}
