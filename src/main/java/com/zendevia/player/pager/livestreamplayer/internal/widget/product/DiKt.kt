/*
 * Builds the DI scope for the highlighted-products widget: it adds the image loader module and
 * registers one ViewModelProvider.Factory provider under a key chosen by player version. V2 gets
 * HighlightProductsViewModelV2, which also takes a LocaleProvider and a
 * SoldOutProductEventsRepository; every other version gets HighlightProductsViewModel. Each view
 * model reads its dependencies from the scope when the factory creates it, not when the scope is
 * built.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModelV2

/**
 * Callers that pass no version get the V1 wiring.
 */
internal fun highlightedProductsScope(version: PlayerVersion = PlayerVersion.V1): DiScope = scope {

	module(imageLoaderModule)

	module {
		val key: Key<*>
		val typeFactory: TypeFactory<ViewModelProvider.Factory>
		// Only PlayerVersion.V2 takes this branch; V1 and any other value fall to the else branch.
		if (version == PlayerVersion.V2) {
			key = createKey("", HighlightProductsViewModelV2::class.java)
			typeFactory = object : TypeFactory<ViewModelProvider.Factory> {
				// Holds the built factory; it stays null until the first build call.
				var factory: ViewModelProvider.Factory? = null

				// The view model factory is built once and reused afterwards
				override fun build(holder: ParametersHolder): ViewModelProvider.Factory {
					// The cached factory is returned when present; otherwise a new one is made and
					// stored through also.
					return factory ?: object : ViewModelProvider.Factory {
						@Suppress("UNCHECKED_CAST")
						override fun <T : ViewModel> create(modelClass: Class<T>): T {
							// The feed element id and the highlight repository are looked up under
							// their own qualifiers, the rest under the empty one, and the
							// update-events repository goes through provideOrNull, so it may be
							// null.
							return HighlightProductsViewModelV2(
								feedElementId = provide<String>(createKey("feedElementId", String::class.java), ParametersHolder()),
								localeProvider = provide<LocaleProvider>(createKey("", LocaleProvider::class.java), ParametersHolder()),
								updateProductEventsRepository = provideOrNull<UpdateProductEventsRepository>(createKey("", UpdateProductEventsRepository::class.java), ParametersHolder()),
								highlightProductEventsRepository = provide<HighlightProductEventsRepository>(createKey("HIGHLIGHT_PRODUCT_EVENTS_REPOSITORY", HighlightProductEventsRepository::class.java), ParametersHolder()),
								soldOutProductEventsRepository = provide<SoldOutProductEventsRepository>(createKey("", SoldOutProductEventsRepository::class.java), ParametersHolder()),
								playerFeedElementRepository = provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
							) as T
						}
					}.also {
						factory = it
					}
				}
			}
		} else {
			// Same wiring as V2, but without the locale provider and the sold-out repository.
			key = createKey("", HighlightProductsViewModel::class.java)
			typeFactory = object : TypeFactory<ViewModelProvider.Factory> {
				var factory: ViewModelProvider.Factory? = null

				// The view model factory is built once and reused afterwards
				override fun build(holder: ParametersHolder): ViewModelProvider.Factory {
					return factory ?: object : ViewModelProvider.Factory {
						@Suppress("UNCHECKED_CAST")
						override fun <T : ViewModel> create(modelClass: Class<T>): T {
							return HighlightProductsViewModel(
								feedElementId = provide<String>(createKey("feedElementId", String::class.java), ParametersHolder()),
								updateProductEventsRepository = provideOrNull<UpdateProductEventsRepository>(createKey("", UpdateProductEventsRepository::class.java), ParametersHolder()),
								highlightProductEventsRepository = provide<HighlightProductEventsRepository>(createKey("HIGHLIGHT_PRODUCT_EVENTS_REPOSITORY", HighlightProductEventsRepository::class.java), ParametersHolder()),
								playerFeedElementRepository = provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
							) as T
						}
					}.also {
						factory = it
					}
				}
			}
		}
		// Registers the chosen provider under the chosen key, so the scope builds the factory for
		// that view model.
		factories[key] = typeFactory
	}
}
