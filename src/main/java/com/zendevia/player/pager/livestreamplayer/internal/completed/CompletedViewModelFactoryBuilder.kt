/*
 * Supplies a ViewModelProvider.Factory through the DI TypeFactory interface, creating a
 * CompletedViewModelFactory on the first build and returning that same instance afterwards.
 */
package com.zendevia.player.pager.livestreamplayer.internal.completed

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class CompletedViewModelFactoryBuilder(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Kept after the first build, so later calls get it back even if they pass a different
     * ParametersHolder.
     */
    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: CompletedViewModelFactory(paramsHolder, module).also { factory = it }
    }
}
