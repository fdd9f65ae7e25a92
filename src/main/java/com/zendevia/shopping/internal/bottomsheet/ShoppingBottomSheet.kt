/*
 * Hosts the shopping sheet over a player. init builds a child DI scope under the player's,
 * registers it, resolves the shared state and the sheet's view model from it, then wires the
 * pager, the sheet behaviour and the buttons, and starts collectors that live as long as the
 * lifecycle owner. open and close then only change the shared state and the behaviour's state, and
 * the behaviour's callbacks reach the event listener. init must run before open, because
 * sharedViewModel and viewModel are lateinit.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zendevia.shopping.databinding.FwShoppingBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendevia.common.locale.LocaleController
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.Product
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.Scope
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import com.zendevia.shopping.internal.shared.SharedStateHolder
import com.zendevia.shopping.internal.shared.SharedTab
import com.zendevia.shopping.shoppingFeatureScopedModule
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** What the sheet tells whoever opened it. */
internal interface BottomSheetListener {
    /**
     * Every method has an empty body, so an implementer overrides only what it needs, as
     * ShoppingOverlay does with onDismissed alone.
     */
    fun onCollapsed() {}
    fun onDismissed() {}
    fun onExpanded() {}
    fun onStateChanged(newState: Int) {}
    fun onTouchOutside() {}
}

/**
 * The shopping sheet over a player: the video's products, a product's details and options, the
 * CTA and the cart. Its pages get their view models from the sheet's own scope, under the
 * player's.
 */
internal class ShoppingBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the sheet's layout is this FrameLayout's child from
     * construction on.
     */
    val binding = FwShoppingBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
    val mainHandler: Handler = MainHandlerProvider()
    var listener: BottomSheetListener? = null
    /**
     * Null until init; close and isOpen reach it with ?., so before init close does nothing.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    lateinit var viewModel: ShoppingBottomSheetViewModel
    lateinit var sharedViewModel: SharedStateHolder
    /**
     * The sheet's own scope: init sets its parent, and it is found in ScopeRegistry by its scopeId
     * until the owner is destroyed.
     */
    private val sheetScope = Scope()
    /**
     * Owned by the sheet rather than an activity, so the view model lives until this store is
     * cleared in onDestroy.
     */
    private val viewModelStore = ViewModelStore()

    /**
     * Sets the sheet up under the player's scope [parentScopeId], its pages in [fragmentManager],
     * living as long as [lifecycleOwner].
     */
    fun init(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner, parentScopeId: String, version: PlayerVersion = PlayerVersion.V1) {
        // An id with no registered scope falls back to the global scope.
        sheetScope.parentScope = ScopeRegistry.find(parentScopeId) ?: com.zendevia.di.GlobalDiScope
        sheetScope.module(shoppingFeatureScopedModule(version))
        sheetScope.module {
            singleProvide(LocaleProvider::class.java, "") {
                // Takes the parent scope's LocaleController when it yields one, else makes a new
                // one, so the pages format prices in the player's locale where there is one.
                sheetScope.parentScope?.provideOrNull(createKey("", LocaleController::class.java), ParametersHolder()) ?: LocaleController()
            }
        }
        // Registered before the pager gets sheetScope.scopeId, so that id already resolves in
        // ScopeRegistry.
        ScopeRegistry.register(sheetScope)
        // The !! throws if the scope's modules can't provide a SharedStateHolder.
        sharedViewModel = sheetScope.provide(createKey("", SharedStateHolder::class.java), ParametersHolder())!!
        val key = createKey("", ShoppingBottomSheetViewModel::class.java)
        // The factory comes from the first module that can provide the key; first throws if none
        // can, and getValue throws if its factories lack the key.
        val factory = sheetScope.modules.first { it.canProvide(key) }.factories.getValue(key).build(ParametersHolder()) as ViewModelProvider.Factory
        // A ViewModelProvider on this store returns the same instance for every later request
        // until the store is cleared.
        viewModel = ViewModelProvider(viewModelStore, factory)[ShoppingBottomSheetViewModel::class.java]

        // Swiping is off, so the page changes only when code sets the pager's item.
        binding.bottomSheetPager.isUserInputEnabled = false
        binding.bottomSheetPager.adapter =
            ShoppingPagerAdapter(sheetScope.scopeId, TorbeDex.shoppingImpl, fragmentManager, lifecycleOwner.lifecycle)
        binding.bottomSheetPager.registerOnPageChangeCallback(BottomSheetPageChangeListener(this))
        val eventListener = BottomSheetEventListener(this)
        // from throws unless the layout's parent is a CoordinatorLayout. The sheet starts hidden,
        // and isHideable lets close hide it.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout as View).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Every state reaches onStateChanged first; only expanded, collapsed and hidden
                // get a callback of their own, while dragging and settling get none.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    eventListener.onStateChanged(newState)
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> eventListener.onExpanded()
                        BottomSheetBehavior.STATE_COLLAPSED -> eventListener.onCollapsed()
                        BottomSheetBehavior.STATE_HIDDEN -> eventListener.onDismissed()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        binding.touchOutside.setOnClickListener { eventListener.onTouchOutside() }
        binding.ivNavigateBack.setOnClickListener {
            // Back from options goes to details; from details or the custom page it goes to the
            // products list.
            sharedViewModel.switchTab(if (sharedViewModel.screenState.value.tab == SharedTab.PRODUCT_OPTIONS) SharedTab.PRODUCT_DETAILS else SharedTab.PRODUCTS)
        }
        binding.ivShoppingCart.setOnClickListener {
            // The event is sent before the app's cart listener runs, and is sent even when no
            // listener is set.
            sharedViewModel.emitEvent(ShoppingEvent.CartClicked)
            TorbeDex.shoppingImpl.onCartClickListener?.onCartClick()
        }
        val primaryClick = PrimaryButtonClickListener(this)
        binding.btnCta.setOnClickListener(OnClickListener { view ->
            // The app has 10 seconds to answer a click it takes; without its listener the CTA opens the unit's page.
            if (viewModel.shoppingImpl.onCtaButtonClickListener != null) {
                // Started before primaryClick runs; it lives in viewModelScope, so clearing the
                // store in onDestroy cancels it.
                viewModel.stateJob = viewModel.viewModelScope.launch { CtaTimeoutHandler(viewModel)() }
            }
            primaryClick(view)
        })
        binding.btnCtaSecondary.setOnClickListener(SecondaryButtonClickListener(this))
        // Each collector gets its own coroutine because each collect suspends; lifecycleScope
        // cancels all five when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch { CollectionStarter(viewModel)() }
        lifecycleOwner.lifecycleScope.launch { ViewStateCollector(this@ShoppingBottomSheet)() }
        lifecycleOwner.lifecycleScope.launch { SharedStateCollector(this@ShoppingBottomSheet)() }
        lifecycleOwner.lifecycleScope.launch { collectScreenState() }
        lifecycleOwner.lifecycleScope.launch { collectSharedEvents() }
        lifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Clearing the store clears the view model and cancels its viewModelScope; the
                // unregister stops the scope id from resolving.
                viewModelStore.clear()
                ScopeRegistry.unregister(sheetScope.scopeId)
            }
        })
    }

    /**
     * True only while this view is visible and the behaviour isn't hidden.
     */
    val isOpen: Boolean get() = visibility == View.VISIBLE && bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN

    /** Opens on the products of the video, or on [product]'s details when one is given. */
    fun open(products: List<Product>, product: Product? = null) {
        // Stored before the tab changes, so anything that reads videoProducts for the products
        // page sees this list.
        sharedViewModel.videoProducts = products
        visibility = View.VISIBLE
        // With a product the details page opens with a smooth scroll; without one the products
        // page shows at once, without scrolling.
        if (product != null) sharedViewModel.selectProduct(product) else sharedViewModel.switchTab(SharedTab.PRODUCTS, false)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun close() {
        // Hiding makes the behaviour report STATE_HIDDEN, which reaches the event listener's
        // onDismissed.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}

/** Shows the back arrow on the pages under the products list. */
internal class SharedStateRenderer(private val bottomSheet: ShoppingBottomSheet) : FlowCollector<com.zendevia.shopping.internal.shared.ScreenState> {
    override suspend fun emit(value: com.zendevia.shopping.internal.shared.ScreenState) {
        // Only the products page hides the arrow; details, options and the custom page show it.
        bottomSheet.binding.ivNavigateBack.visibility = if (value.tab == SharedTab.PRODUCTS) View.GONE else View.VISIBLE
    }
}
