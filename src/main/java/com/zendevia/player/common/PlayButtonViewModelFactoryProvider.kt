/*
 * Hands out one PlayButtonViewModelFactory per provider: the first build call creates it, and
 * later calls return that same instance.
 */
package com.zendevia.player.common

import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class PlayButtonViewModelFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Once the factory exists, later paramsHolder arguments are not used.
        return factory ?: PlayButtonViewModelFactory(paramsHolder, module).also { factory = it }
    }
}
