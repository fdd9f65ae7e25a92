/*
 * Builds the username widget's ViewModel factory on the first call and returns that cached
 * instance on every later call.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class UpdateUsernameFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {
    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // After the first build, paramsHolder is ignored, since the cached factory keeps the first
        // call's parameters.
        return factory ?: UpdateUsernameViewModelFactory(
            paramsHolder = paramsHolder,
            module = module
        ).apply {
            factory = this
        }
    }
}
