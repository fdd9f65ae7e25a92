package com.zendevia.di.android

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Fetches [ViewModel] scoped to the Fragment
 * Will behave the same way as [androidx.fragment.app.Fragment.viewModels]
 *
 * If [qualifier] is empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * If [qualifier] is not empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * with a [qualifier] binding
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
    // Runs on the first read of value, not at declaration, so the fragment must be attached by
    // then.
    val key: Key<T> = createKey(qualifier, T::class.java)
    // The cast throws when no binding is found (null) or the binding is not a
    // ViewModelProvider.Factory.
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    // The store entry is named from both the binding key and this fragment's scope id, not the
    // class alone.
    val viewModelKey: String = key.getViewModelKey(scope.scopeId)

    // On a store hit the existing instance is returned and paramsHolder has no effect.
    return@SynchronizedLazyImpl provider[viewModelKey, T::class.java]
}, lock)

/**
 * Fetches [ViewModel] scoped to the Activity.
 * Will behave the same way as [androidx.fragment.app.Fragment.activityViewModels]
 *
 * If [qualifier] is empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * If [qualifier] is not empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * with a [qualifier] binding
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.lazySharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
    val key: Key<T> = createKey(qualifier, T::class.java)
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    // Throws when the activity is not a ScopeAwareActivity, and requireActivity throws when the
    // fragment is detached.
    val provider = ViewModelProvider(requireScopeAwareActivity()!!, factory)
    // The name uses the activity's scope id, so every fragment of the activity gets one instance.
    val viewModelKey: String = key.getViewModelKey(requireScopeAwareActivity()!!.scope.scopeId)

    return@SynchronizedLazyImpl provider[viewModelKey, T::class.java]
}, lock)

/**
 * Fetches [ViewModel] scoped to the Fragment
 * Will behave the same way as [androidx.fragment.app.Fragment.viewModels]
 *
 * If [qualifier] is empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * If [qualifier] is not empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * with a [qualifier] binding
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    // The factory is resolved on every call. Only the store keeps the returned instance the same
    // across calls.
    val key: Key<T> = createKey(qualifier, T::class.java)
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    val viewModelKey: String = key.getViewModelKey(scope.scopeId)

    return provider[viewModelKey, T::class.java]
}

/**
 * Fetches [ViewModel] scoped to the Activity.
 * Will behave the same way as [androidx.fragment.app.Fragment.activityViewModels]
 *
 * If [qualifier] is empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * If [qualifier] is not empty, [ViewModel] has to be defined in one of the [com.zendevia.di.scope.Scope]s
 * with a [qualifier] binding
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.sharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key: Key<T> = createKey(qualifier, T::class.java)
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    // Same activity and store-name rules as lazySharedViewModel, but evaluated immediately.
    val provider = ViewModelProvider(requireScopeAwareActivity()!!, factory)
    val viewModelKey: String = key.getViewModelKey(requireScopeAwareActivity()!!.scope.scopeId)

    return provider[viewModelKey, T::class.java]
}

/**
 * Fetches [ViewModel] scoped to the Fragment, the same way as [viewModel]
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key: Key<T> = createKey(qualifier, T::class.java)
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(this, factory)
    val viewModelKey: String = key.getViewModelKey(scope.scopeId)

    return provider[viewModelKey, T::class.java]
}

/**
 * Fetches [ViewModel] scoped to the Activity, the same way as [sharedViewModel]
 */
@MainThread
inline fun <reified T : ViewModel> ScopeAwareFragment.findSharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key: Key<T> = createKey(qualifier, T::class.java)
    val factory: ViewModelProvider.Factory =
        summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val provider = ViewModelProvider(requireScopeAwareActivity()!!, factory)
    val viewModelKey: String = key.getViewModelKey(requireScopeAwareActivity()!!.scope.scopeId)

    return provider[viewModelKey, T::class.java]
}

/**
 * Returns null instead of throwing when the activity is not a ScopeAwareActivity. It throws only
 * when the fragment has no activity.
 */
@MainThread
fun Fragment.requireScopeAwareActivity(): ScopeAwareActivity? {
    return requireActivity() as? ScopeAwareActivity
}
