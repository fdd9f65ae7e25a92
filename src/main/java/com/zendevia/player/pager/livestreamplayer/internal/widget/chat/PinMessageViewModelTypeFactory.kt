/*
 * Supplies the DI container's TypeFactory with one PinMessageViewModelFactory, created on the
 * first build and kept in the factory field.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class PinMessageViewModelTypeFactory(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        val factory = factory

        // The factory made on the first call is reused afterwards
        if (factory != null) {
            return factory
        }

        // Parameters from the first build are the only ones stored: build(a) then build(b) returns
        // the factory made with a.
        this.factory = PinMessageViewModelFactory(paramsHolder, module)

        return this.factory!!
    }
}
