/*
 * Builds the LiveViewModel for a fragment: a factory summoned from the DI layer backs a
 * ViewModelProvider bound to that fragment.
 */
package com.zendevia.player.pager.livestreamplayer.live

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import kotlin.jvm.functions.Function0

public class LiveFragmentLazyViewModel1(
    private val fragment: ScopeAwareFragment,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<LiveViewModel> {
    // The view model is stored under a key that is unique to the fragment's scope.
    override fun invoke(): LiveViewModel = createKey(qualifier, LiveViewModel::class.java)
        .let { key ->
            (fragment.summonFactory(key, holder) as ViewModelProvider.Factory).let {
                // An instance already in the fragment's ViewModelStore under this key is returned
                // as is; the factory, which must cast to ViewModelProvider.Factory, runs only when
                // none exists.
                ViewModelProvider(fragment, it)[key.getViewModelKey(fragment.scope.scopeId), LiveViewModel::class.java]
            }
        }
}
