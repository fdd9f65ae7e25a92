/*
 * Lets a ScopeAwareActivity obtain ViewModels from its DI factory and check its scope validity.
 * findViewModel and viewModel build a key from the qualifier and class, ask summonFactory for a
 * ViewModelProvider.Factory, and fetch the ViewModel under a name derived from that key and the
 * activity's scope id. lazyViewModel defers the same lookup until first access.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.isScopeValid
import com.zendevia.di.lazy.SynchronizedLazyImpl

public inline fun <reified T : ViewModel> ScopeAwareActivity.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    // The cast throws if summonFactory returns something other than a ViewModelProvider.Factory.
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    return provider[key.getViewModelKey(scope.scopeId), T::class.java]
}

@Suppress("UNCHECKED_CAST")
public inline fun <reified T : ViewModel> ScopeAwareActivity.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> {
    // The lookup runs when value is first read, not at declaration.
    return SynchronizedLazyImpl({
        findViewModel<T>(qualifier, paramsHolder)
    }, lock)
}

@Suppress("RestrictedApi")
public inline fun <reified T : ViewModel> ScopeAwareActivity.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    return provider[key.getViewModelKey(scope.scopeId), T::class.java]
}

/**
 * Returns true only when both the scope id and the DI_PARENT_SCOPE_ID_ARG extra pass isScopeValid;
 * a missing extra is checked as an empty string.
 */
public fun ScopeAwareActivity.scopeBounded(): Boolean =
    scope.scopeId.isScopeValid() &&
            (intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG") ?: "").isScopeValid()
