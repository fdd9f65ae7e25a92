/*
 * Caches a single PlayInteractionTrackingViewModelFactory: build creates it on the first call and
 * returns that instance afterwards.
 */
package com.zendevia.player.common

import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class PlayInteractionTrackingViewModelFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The cached factory keeps the paramsHolder given on the first call; later ones are not
        // used.
        return factory ?: PlayInteractionTrackingViewModelFactory(paramsHolder, module).also { factory = it }
    }
}
