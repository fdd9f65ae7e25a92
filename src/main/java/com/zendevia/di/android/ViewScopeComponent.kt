package com.zendevia.di.android

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.zendevia.di.scope.ScopeComponent

/**
 * A view that owns a scope: bound under the scope of the fragment or activity holding the view,
 * for as long as a lifecycle lasts.
 */
interface ViewScopeComponent : ScopeComponent {
    val view: View

    fun bindDiToViewLifecycle(lifecycleOwner: LifecycleOwner) {
        bindDi(view.findParentScopeId())
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                unbindDi()
            }
        })
    }

    /**
     * Binds for the lifecycle of the view's tree; without one the scope stays bound until
     * [unbindDi].
     */
    fun bindDiToViewLifecycle() {
        val owner = view.findViewTreeLifecycleOwner()
        if (owner != null) bindDiToViewLifecycle(owner) else bindDi(view.findParentScopeId())
    }
}
