/*
 * Supplies the close widget's ViewModelProvider.Factory through the DI TypeFactory contract,
 * creating it on the first build and reusing it afterwards.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class CloseViewModelTypeFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    /**
     * After the first call, the cached factory is returned and the paramsHolder of later calls is
     * not used.
     */
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: CloseViewModelFactory(paramsHolder, module).also {
            factory = it
        }
    }
}
