package com.zendevia.di.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import com.zendevia.di.common.Key
import com.zendevia.di.scope.ScopeComponent

fun <F : Fragment> View.findFragment(): F {
    return FragmentManager.findFragment(this)
}

private const val DI_PARENT_SCOPE_ID_ARG = "DI_PARENT_SCOPE_ID_ARG"

/**
 * Looks up the parent scope id: first in the arguments, then in the parent fragment
 * and then in the activity, if they are scope aware.
 */
internal fun Fragment.findParentScopeId(): String {
    // Order sets precedence: an id passed in arguments wins over the parent fragment's, then the
    // activity's, and "" is returned if none is found.
    return arguments?.getString(DI_PARENT_SCOPE_ID_ARG)
        ?: (parentFragment as? ScopeAwareFragment)?.scope?.scopeId
        ?: (activity as? ScopeAwareActivity)?.scope?.scopeId
        ?: ""
}

/**
 * Looks up the scope id of the fragment holding this view or else of its context.
 */
internal fun View.findParentScopeId(): String {
    return try {
        // Throws when the view is not inside a fragment; the context is then tried instead.
        findFragment<Fragment>()
    } catch (e: Exception) {
        null
    }?.let {
        (it as? ScopeComponent)?.scope?.scopeId
    } ?: (context as? ScopeComponent)?.scope?.scopeId.orEmpty()
}

public fun Key<*>.getViewModelKey(scopeId: String): String {
    return "$cls-$qualifier-$scopeId"
}

@JvmName("viewModelKeyOf")
public fun getViewModelKey(key: Key<*>, scopeId: String): String = key.getViewModelKey(scopeId)
