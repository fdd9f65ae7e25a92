/*
 * Supplies the view model factory for the viewer count widget, building it once per
 * ViewerCountFactory instance and reusing it afterwards.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class ViewerCountFactory(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Only the first call's paramsHolder reaches the built factory; later calls return the
        // cached instance and ignore their own parameters.
        if (factory != null) {
            return factory!!
        }
        val mFactory = ViewerCountViewModelFactory(paramsHolder, module)
        factory = mFactory
        return mFactory
    }
}
