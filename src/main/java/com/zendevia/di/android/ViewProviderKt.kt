package com.zendevia.di.android

import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

public fun View.activity(): ScopeAwareActivity? {
    var context = this.context

    // unwrap context wrappers until the hosting ScopeAwareActivity is reached
    while (context !is ScopeAwareActivity && context is ContextWrapper) {
        context = context.baseContext
    }

    return (context as? ScopeAwareActivity)
}

public fun View.findNearestViewModelStoreOwner(): ViewModelStoreOwner? {
    // An owner set on the view tree takes precedence; the view's own context is only a fallback.
    return findViewTreeViewModelStoreOwner()
        ?: context as? ViewModelStoreOwner
}

// provides a ViewModel associated with a view's tree ViewModelStoreOwner
// throws exception if ViewModelStoreOwner is not found
public inline fun <reified T : ViewModel> ViewScopeComponent.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    // The cast expects the entry under this key to have been registered with DiModule.viewModel,
    // which builds a ViewModelProvider.Factory.
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    val owner = view.findNearestViewModelStoreOwner()
        ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
    return ViewModelProvider(
        owner = owner,
        factory = factory
    )[key.getViewModelKey(scope.scopeId), T::class.java]
}

public inline fun <reified T : ViewModel> ViewScopeComponent.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    // The owner lookup runs on first access, so the view needs its owner by then.
    viewModel<T>(qualifier, paramsHolder)
}, lock)

/**
 * provides a ViewModel associated with the parent ScopeAwareActivity
 * which can be used between different ViewComponents in the same activity
 */
public inline fun <reified T : ViewModel> ViewScopeComponent.sharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    return ViewModelProvider(
        owner = view.activity()!!,
        factory = factory
    )[key.getViewModelKey(view.activity()!!.scope.scopeId), T::class.java]
}

public inline fun <reified T : ViewModel> ViewScopeComponent.lazySharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    sharedViewModel<T>(qualifier, paramsHolder)
}, lock)

// gets or creates a ViewModel associated with the parent ScopeAwareActivity
public inline fun <reified T : ViewModel> ViewScopeComponent.findSharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T = sharedViewModel<T>(qualifier, paramsHolder)

// gets or creates a ViewModel from the current view's nearest ViewModelStoreOwner
// throws exception if ViewModelStoreOwner is not found
public inline fun <reified T : ViewModel> ViewScopeComponent.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T = viewModel<T>(qualifier, paramsHolder)
