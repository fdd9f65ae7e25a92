/*
 * Supplies a Boolean resolved from the component's scope under the qualifier, looked up afresh on
 * each invoke.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import kotlin.jvm.functions.Function0

public class LiveFragmentLazyInject5(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Boolean> {
    /**
     * The key uses the boxed java.lang.Boolean class, since Boolean::class.java would be primitive
     * boolean.
     */
    override operator fun invoke(): Boolean = component.scope
        .provideOrNull(createKey(qualifier, Boolean::class.javaObjectType), holder)
        ?: error("No value found for type ${Boolean::class.javaObjectType}")
}
