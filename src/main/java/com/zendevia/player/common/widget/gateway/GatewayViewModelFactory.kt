/*
 * Builds the gateway view model by pulling its four dependencies out of the DI module inside
 * create. Each dependency is resolved by a string name plus a type, using a fresh ParametersHolder
 * each time. The values are then passed to GatewayViewModel in constructor order.
 */
package com.zendevia.player.common.widget.gateway

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.widget.gateway.domain.GatewayRepository
import com.zendevia.player.common.widget.gateway.presentation.GatewayViewModel

internal class GatewayViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The two String values differ only by key name, so these names must match the names the
        // module registers them under.
        val instanceId = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
        val feedElementVideoId = module.provide(createKey("feedElementVideoId", String::class.java), ParametersHolder())
        val gatewayRepository = module.provide(createKey("", GatewayRepository::class.java), ParametersHolder())
        val pipObservable = module.provide(createKey("", PipObservable::class.java), ParametersHolder())
        return GatewayViewModel(
            instanceId,
            feedElementVideoId,
            gatewayRepository,
            pipObservable
        ) as T
    }
}
