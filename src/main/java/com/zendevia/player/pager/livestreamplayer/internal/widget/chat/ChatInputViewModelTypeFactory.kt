/*
 * Supplies the DI container's TypeFactory with the chat input ViewModelProvider.Factory; this
 * class is public, while the factory it builds stays internal and is exposed only as
 * ViewModelProvider.Factory.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class ChatInputViewModelTypeFactory(private val version: PlayerVersion, private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        val factory = factory

        // The factory made on the first call is reused afterwards
        if (factory != null) {
            return factory
        }

        // Parameters from later calls are dropped: build(a) then build(b) both return the factory
        // made with a.
        this.factory = ChatInputViewModelFactory(paramsHolder, version, module)

        return this.factory!!
    }
}
