/*
 * Looks up a Boolean from the component's scope on each invoke, keyed by the qualifier and the
 * boxed Boolean class, forwarding the stored parameters.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

internal class BooleanLookup8(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> Boolean {
override fun invoke(): Boolean {
    // The key uses the boxed java.lang.Boolean class, and a null answer is turned into an
    // IllegalStateException instead of a default.
    return component.scope.provideOrNull(createKey(qualifier, Boolean::class.javaObjectType), paramsHolder)
        ?: throw IllegalStateException("No value found for type ${Boolean::class.javaObjectType}")
}}
