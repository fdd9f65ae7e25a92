/*
 * Builds a MoreViewModelFactory on the first build call and returns that same instance afterwards.
 */
package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class MoreViewModelFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: MoreViewModelFactory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Later calls ignore their paramsHolder, because the cached factory keeps the one from the
        // first call.
        return factory ?: MoreViewModelFactory(paramsHolder, module).also {
            factory = it
        }
    }
}
