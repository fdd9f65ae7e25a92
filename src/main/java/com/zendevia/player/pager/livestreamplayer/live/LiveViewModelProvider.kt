/*
 * Gets or creates the fragment's LiveViewModel on invoke: a factory is obtained from the DI layer
 * and handed to an androidx ViewModelProvider bound to the fragment.
 */
package com.zendevia.player.pager.livestreamplayer.live

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel

internal class LiveViewModelProvider(
    private val fragment: ScopeAwareFragment,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : () -> LiveViewModel {

    override fun invoke(): LiveViewModel {
        val key = createKey(qualifier, LiveViewModel::class.java)
        // The cast throws ClassCastException if the summoned object is not a
        // ViewModelProvider.Factory.
        val factory = fragment.summonFactory(key, paramsHolder) as ViewModelProvider.Factory
        val provider = ViewModelProvider(fragment, factory)

        // The store key joins the DI key with the scope id, so each scope id keeps its own
        // instance; later calls reuse it and the factory runs only on creation.
        return provider[getViewModelKey(key, fragment.scope.scopeId), LiveViewModel::class.java]
    }
}
