package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Returns [ViewModel] instance associated with the given [ScopeAwareDialogFragment].
 *
 * @param [qualifier] qualifier used for this viewModel.
 *
 * @param [paramsHolder] parameters holder.
 */
public inline fun <reified T : ViewModel> ScopeAwareDialogFragment.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    val factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    // This dialog fragment owns the store, so the view model is kept for this fragment, not for
    // the activity.
    val provider = ViewModelProvider(this, factory)
    // The scope id keeps the same class and qualifier in different scopes from sharing one
    // instance.
    val storeKey = key.getViewModelKey(scope.scopeId)

    // An instance already stored under this key is returned, so paramsHolder only matters on first
    // creation.
    return provider.get(storeKey, T::class.java)
}

/**
 * Returns lazy instance of [ViewModel] associated with given [ScopeAwareDialogFragment].
 *
 * @param [qualifier] qualifier used for this viewModel.
 *
 * @param [paramsHolder] parameters holder.
 *
 * @param [lock] custom synchronization object.
 */
public inline fun <reified T : ViewModel> ScopeAwareDialogFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    // Runs on first access, and the fragment must be attached by then to reach its view model
    // store.
    val key = createKey(qualifier, T::class.java)
    val factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    val storeKey = key.getViewModelKey(scope.scopeId)

    provider.get(storeKey, T::class.java)
}, lock)

/**
 * Returns instance of [ViewModel] associated with given [ScopeAwareDialogFragment].
 *
 * @param [qualifier] qualifier used for this viewModel.
 *
 * @param [paramsHolder] parameters holder.
 */
public inline fun <reified T : ViewModel> ScopeAwareDialogFragment.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    val factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    val storeKey = key.getViewModelKey(scope.scopeId)

    return provider.get(storeKey, T::class.java)
}
