/*
 * Each call resolves a ShoppingStore from the DI scope with the given parameters and throws
 * IllegalStateException when the scope has none.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.ShoppingStore

internal class ShoppingInstanceProvider(
    private val component: ScopeComponent,
    private val holder: ParametersHolder,
) : () -> ShoppingStore {
    override fun invoke(): ShoppingStore {
        val key = createKey("", ShoppingStore::class.java)
        // error throws instead of returning null, so callers never receive a missing store.
        return component.scope.provideOrNull(key, holder)
            ?: error("No value found for type ${ShoppingStore::class.java}")
    }
}
