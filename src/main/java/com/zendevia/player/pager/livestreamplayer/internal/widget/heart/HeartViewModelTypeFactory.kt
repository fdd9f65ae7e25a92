/*
 * Supplies the heart widget's ViewModelProvider.Factory through the DI TypeFactory contract. It
 * builds one HeartViewModelFactory from the stored module and version, and caches it so later
 * build calls return that same instance.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class HeartViewModelTypeFactory(
    private val module: DiModule,
    private val version: PlayerVersion
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build call, then holds the cached factory.
     */
    private var factory: ViewModelProvider.Factory? = null

    /**
     * Only the first call's paramsHolder reaches the factory; later calls ignore their argument.
     */
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Reuses the factory built on the first call.
        factory?.let {
            return it
        }
        return HeartViewModelFactory(
            paramsHolder = paramsHolder,
            module = module,
            version = version
        ).also {
            factory = it
        }
    }
}
