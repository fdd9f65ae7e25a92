package com.zendevia.di.android

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.ScopeComponent

/**
 * Keys match by toString(). A null from the first module that canProvide, even from build, falls
 * back to the parent.
 */
@PublishedApi
internal fun ScopeComponent.summonFactory(key: Key<*>, parametersHolder: ParametersHolder): Any? {
    // Search in our own modules first, then fall back to the parent scope
    val result = scope.modules.firstOrNull { module ->
        module.canProvide(key)
    }?.factories?.toList()?.firstOrNull { it.first.toString() == key.toString() }?.second?.build(
        parametersHolder
    ) ?: scope.parentScope?.provideOrNull(key, parametersHolder)

    return result
}
