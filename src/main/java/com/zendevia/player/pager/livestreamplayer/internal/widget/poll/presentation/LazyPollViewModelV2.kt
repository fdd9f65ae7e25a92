/*
 * Resolves a PollViewModelV2 only when invoked: it gets a ViewModelProvider.Factory from the DI
 * component, finds the ViewModelStoreOwner nearest the component's view, and asks
 * ViewModelProvider for the instance, so repeat calls on the same owner and key reuse the stored
 * view model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

class LazyPollViewModelV2(
	private val component: ViewScopeComponent,
	private val qualifier: String,
	private val paramsHolder: ParametersHolder
) : Function0<PollViewModelV2> {
	override fun invoke(): PollViewModelV2 {
		val key = createKey(qualifier, PollViewModelV2::class.java)
		// The summoned object must be a ViewModelProvider.Factory, or this cast throws.
		val typeFactory = component.summonFactory(key, paramsHolder) as ViewModelProvider.Factory
		// With no owner above the view, requireNotNull throws IllegalArgumentException with this
		// message.
		val owner = requireNotNull(
			component.view.findNearestViewModelStoreOwner(),
			{ "Cannot find ViewModelStoreOwner" }
		)
		// The store key comes from the DI key and the component's scope id.
		return ViewModelProvider(owner, typeFactory)[key.getViewModelKey(component.scope.scopeId), PollViewModelV2::class.java]
	}
}
