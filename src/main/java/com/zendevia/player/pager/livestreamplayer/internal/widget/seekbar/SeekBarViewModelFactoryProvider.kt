/*
 * Supplies the seekbar ViewModelProvider.Factory to DI. It creates one SeekBarViewModelFactory on
 * the first build and returns that same instance after that.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class SeekBarViewModelFactoryProvider(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Only the first call's paramsHolder goes into the factory; later parameters have no
        // effect on the cached instance.
        var instance = factory
        if (instance == null) {
            instance = SeekBarViewModelFactory(paramsHolder, module)
            factory = instance
        }
        return instance
    }
}
