/*
 * Each invoke looks up a Boolean in the component's scope under a key made from the qualifier and
 * the boxed Boolean class, passing the stored parameters.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

internal class BooleanLookup5(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> Boolean {
override fun invoke(): Boolean {
    // The key uses the boxed java.lang.Boolean class, and a null lookup result throws
    // IllegalStateException rather than falling back to false.
    return component.scope.provideOrNull(createKey(qualifier, Boolean::class.javaObjectType), paramsHolder)
        ?: throw IllegalStateException("No value found for type ${Boolean::class.javaObjectType}")
}}
