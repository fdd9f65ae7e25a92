/*
 * Lazily resolves a PlayerOrchestrator from the component's scope, keyed by qualifier and class,
 * passing the holder's parameters.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator
import kotlin.jvm.functions.Function0

public class LiveFragmentLazyInject4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<PlayerOrchestrator> {
    /**
     * Each call repeats the lookup; a null result throws IllegalStateException naming the type.
     */
    override operator fun invoke(): PlayerOrchestrator = component.scope
        .provideOrNull(createKey(qualifier, PlayerOrchestrator::class.java), holder)
        ?: error("No value found for type ${PlayerOrchestrator::class.java}")
}
