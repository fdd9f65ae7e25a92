/*
 * Builds the dependency-injection wiring for the shopping feature as two DiModule values.
 * shoppingFeatureModule registers the store, repository, mapper, helper, logger and related
 * objects, and each lambda builds its object from provide lookups on the same module.
 * shoppingFeatureScopedModule adds an image loader, a SharedStateHolder and one
 * ViewModelProvider.Factory per shopping view model, keyed by that view model's class. Those
 * factories look up the store, repository, mapper and locale provider only when a view model is
 * created. The scoped module does not register those types itself, so their keys must be
 * resolvable by the time create runs. The PlayerVersion given to the scoped module is passed to
 * every view model it builds.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.internal.ProductMapper
import com.zendevia.shopping.internal.ProductRepository
import com.zendevia.shopping.internal.ShoppingStore
import com.zendevia.shopping.internal.bottomsheet.ShoppingBottomSheetViewModel
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.productoptions.ProductOptionsViewModel
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.SharedStateHolder
import com.zendevia.shopping.internal.utils.ShoppingHelper

/**
 * The logger, store and Shopping are registered through singleProvide, while the repository, pool,
 * mapper, helper and events mapper go through factoryProvide. Each object can resolve only
 * dependencies registered under the same key it asks for.
 */
val shoppingFeatureModule: DiModule = module {
    singleProvide(ShoppingLogger::class.java, "") {
        ShoppingLogger()
    }
    // The ShoppingLogger lookup runs when the repository is built, not when the module is
    // declared.
    factoryProvide(ProductRepository::class.java, "") {
        ProductRepository(
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
        )
    }
    factoryProvide(RecyclerView.RecycledViewPool::class.java, "") {
        RecyclerView.RecycledViewPool()
    }
    // ShoppingStore receives its repository, logger and RecycledViewPool once, when this lambda
    // runs, so all three keys above must be registered before the store is first resolved.
    singleProvide(ShoppingStore::class.java, "") {
        ShoppingStore(
            this@module.provide(createKey("", ProductRepository::class.java), ParametersHolder()),
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder()),
            this@module.provide(createKey("", RecyclerView.RecycledViewPool::class.java), ParametersHolder())
        )
    }
    // Shopping is built only from ShoppingStore, so resolving it first resolves the store and,
    // through the store, the repository, logger and pool.
    singleProvide(Shopping::class.java, "") {
        Shopping(
            this@module.provide(createKey("", ShoppingStore::class.java), ParametersHolder())
        )
    }
    factoryProvide(ProductMapper::class.java, "") {
        ProductMapper(
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
        )
    }
    // ProductMapper resolves the logger as well, so building one helper triggers two logger
    // lookups: one for the helper and one inside the mapper.
    factoryProvide(ShoppingHelper::class.java, "") {
        ShoppingHelper(
            this@module.provide(createKey("", ProductRepository::class.java), ParametersHolder()),
            this@module.provide(createKey("", ProductMapper::class.java), ParametersHolder()),
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
        )
    }
    factoryProvide(ShoppingEventsMapper::class.java, "") {
        ShoppingEventsMapper()
    }
}

/**
 * version defaults to PlayerVersion.V1 and is captured by every view model factory below, so all
 * view models from one module share it. Calling the function again yields a separate module with
 * its own registrations and cached factories.
 */
fun shoppingFeatureScopedModule(version: PlayerVersion = PlayerVersion.V1): DiModule = module {
    // The loader comes from getImageLoader given the feature's ShoppingLogger, a key registered in
    // shoppingFeatureModule rather than here.
    singleProvide(ImageLoader::class.java, "") {
        getImageLoader(
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
        )
    }
    // All four view model factories below look up this SharedStateHolder key, making it the common
    // link between the bottom sheet, products, details and options view models.
    singleProvide(SharedStateHolder::class.java, "") {
        SharedStateHolder(
            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
        )
    }

    // Each view model factory is created on the first build and reused afterwards.
    factories.put(
        createKey("", ShoppingBottomSheetViewModel::class.java),
        object : TypeFactory<ViewModelProvider.Factory> {
            // Null until the first build. Each of the four entries keeps its own field, so caching
            // is per view model class.
            private var factory: ViewModelProvider.Factory? = null

            // paramsHolder is not read, so every build returns the same factory whatever
            // parameters are passed.
            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    // modelClass is not read and the result is cast unchecked to T, so this
                    // factory fits only requests for ShoppingBottomSheetViewModel. Dependencies
                    // are resolved on each call, so two create calls produce two view models, each
                    // built from whatever provide returns at that moment.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val sharedStateHolder: SharedStateHolder =
                            this@module.provide(createKey("", SharedStateHolder::class.java), ParametersHolder())
                        val shoppingLogger: ShoppingLogger =
                            this@module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder())
                        val shoppingStore: ShoppingStore =
                            this@module.provide(createKey("", ShoppingStore::class.java), ParametersHolder())
                        return ShoppingBottomSheetViewModel(
                            version,
                            sharedStateHolder,
                            shoppingStore,
                            shoppingLogger
                        ) as T
                    }
                }
                // For example, calling build twice returns the identical factory object, while
                // each create call on it still constructs a new view model.
                factory = created
                return created
            }
        }
    )
    factories.put(
        createKey("", ProductsViewModel::class.java),
        object : TypeFactory<ViewModelProvider.Factory> {
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    // This follows the bottom-sheet pattern for ProductsViewModel but adds a
                    // LocaleProvider, a type this file never registers, so that key must be
                    // available from another registration before create runs.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val shoppingStore: ShoppingStore =
                            this@module.provide(createKey("", ShoppingStore::class.java), ParametersHolder())
                        val sharedStateHolder: SharedStateHolder =
                            this@module.provide(createKey("", SharedStateHolder::class.java), ParametersHolder())
                        val localeProvider: LocaleProvider =
                            this@module.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
                        return ProductsViewModel(
                            version,
                            sharedStateHolder,
                            localeProvider,
                            shoppingStore
                        ) as T
                    }
                }
                factory = created
                return created
            }
        }
    )
    factories.put(
        createKey("", ProductDetailsViewModel::class.java),
        object : TypeFactory<ViewModelProvider.Factory> {
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    // ProductDetailsViewModel needs the widest set of dependencies, looked up in
                    // this order: shared state, repository, mapper, store, locale provider. The
                    // constructor takes them in a different order, with the locale provider before
                    // the store and the mapper last.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val sharedStateHolder: SharedStateHolder =
                            this@module.provide(createKey("", SharedStateHolder::class.java), ParametersHolder())
                        val productRepository: ProductRepository =
                            this@module.provide(createKey("", ProductRepository::class.java), ParametersHolder())
                        val productMapper: ProductMapper =
                            this@module.provide(createKey("", ProductMapper::class.java), ParametersHolder())
                        val shoppingStore: ShoppingStore =
                            this@module.provide(createKey("", ShoppingStore::class.java), ParametersHolder())
                        val localeProvider: LocaleProvider =
                            this@module.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
                        return ProductDetailsViewModel(
                            version,
                            sharedStateHolder,
                            productRepository,
                            localeProvider,
                            shoppingStore,
                            productMapper
                        ) as T
                    }
                }
                factory = created
                return created
            }
        }
    )
    factories.put(
        createKey("", ProductOptionsViewModel::class.java),
        object : TypeFactory<ViewModelProvider.Factory> {
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    // ProductOptionsViewModel uses the repository and store but no mapper or
                    // locale provider. As with the other factories, modelClass is ignored and the
                    // cast to T is unchecked.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val sharedStateHolder: SharedStateHolder =
                            this@module.provide(createKey("", SharedStateHolder::class.java), ParametersHolder())
                        val productRepository: ProductRepository =
                            this@module.provide(createKey("", ProductRepository::class.java), ParametersHolder())
                        val shoppingStore: ShoppingStore =
                            this@module.provide(createKey("", ShoppingStore::class.java), ParametersHolder())
                        return ProductOptionsViewModel(
                            version,
                            sharedStateHolder,
                            productRepository,
                            shoppingStore
                        ) as T
                    }
                }
                factory = created
                return created
            }
        }
    )
}
