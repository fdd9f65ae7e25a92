/*
 * Gives the DI container a ViewModelProvider.Factory for the gateway, backed by a
 * GatewayViewModelFactory over the given module.
 */
package com.zendevia.player.common.widget.gateway

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class GatewayViewModelFactoryBuilder(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build call, and after that it holds the factory that every call
     * returns.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The first factory built is cached and returned on later calls
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: GatewayViewModelFactory(paramsHolder, module).also {
            factory = it
        }
    }
}
