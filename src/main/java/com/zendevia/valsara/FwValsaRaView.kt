/*
 * Hosts an embeddable player inside a FrameLayout and ties it to a dependency scope built for one
 * random instance id. The view inflates a container, a loader and a picture-in-picture cover, and
 * puts a PlayerPagerView into that container. init() must run first. It builds a new scope and
 * coroutine scope, resolves the shared and per-scope view models, and starts collectors that react
 * to PiP changes, options-menu visibility, view-model actions and feed load state. Viewport, play,
 * pause and fullscreen calls become events sent to those view models. destroy() cancels that work
 * and either unbinds the scope or hands it to the parent holder while fullscreen is showing.
 */
package com.zendevia.valsara

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.executeOnce
import com.zendevia.common.getActivity
import com.zendevia.common.currentLocale
import com.zendevia.common.locale.LocaleController
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope as createScope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.error.valsara.ValsaRaError
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.PlayerPagerFragment
import com.zendevia.player.pager.PlayerPagerView
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.valsara.databinding.FwValsaRaValsaraViewBinding
import com.zendevia.valsara.internal.ValsaRaScopeDefinition
import com.zendevia.valsara.internal.ValsaRaViewModel
import com.zendevia.valsara.internal.log.ValsaRaLogWriter
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The lifecycle runs from constructed, to initialized by init(), to destroyed by destroy(). A
 * destroy() followed by init() initializes again with a new instance id and scope. A second init()
 * without a destroy() in between is rejected with InitializationFailed.
 */
@Suppress("TooManyFunctions")
class FwValsaRaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    ViewScopeComponent {
    /**
     * Assigned only in initInternal. setOnErrorListener and removeOnErrorListener read it, so
     * calling them before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var clientErrorObservable: FwErrorObservable

    /**
     * Each dependency is read from the current `scope` on every access (init() replaces the
     * scope), and it throws IllegalStateException if that scope has no binding for the type.
     */
    private val playerOrchestrator: PlayerOrchestrator get() = run {
        scope.provideOrNull(createKey("", PlayerOrchestrator::class.java), ParametersHolder()) as PlayerOrchestrator?
            ?: throw IllegalStateException("No value found for type " + PlayerOrchestrator::class.java)
    }
    /**
     * Inflated and attached to this view as a property initializer. Because initializers run in
     * declaration order, it already exists when the init block and every later method run.
     */
    private val binding =
        FwValsaRaValsaraViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val moreOptionsViewHelper: MoreOptionsViewHelper get() = run {
        scope.provideOrNull(createKey("", MoreOptionsViewHelper::class.java), ParametersHolder()) as MoreOptionsViewHelper?
            ?: throw IllegalStateException("No value found for type " + MoreOptionsViewHelper::class.java)
    }
    private val playerFeedElementRepository: PlayerFeedElementRepository get() = run {
        scope.provideOrNull(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder(),
        ) as PlayerFeedElementRepository?
            ?: throw IllegalStateException("No value found for type " + PlayerFeedElementRepository::class.java)
    }
    private val pipObservable: PipObservable get() = run {
        scope.provideOrNull(createKey("", PipObservable::class.java), ParametersHolder()) as PipObservable?
            ?: throw IllegalStateException("No value found for type " + PipObservable::class.java)
    }
    private val playerMode: PlayerMode get() = run {
        scope.provideOrNull(createKey("", PlayerMode::class.java), ParametersHolder()) as PlayerMode?
            ?: throw IllegalStateException("No value found for type " + PlayerMode::class.java)
    }
    private val audioStateObservable: AudioStateObservable get() = run {
        scope.provideOrNull(createKey("", AudioStateObservable::class.java), ParametersHolder()) as AudioStateObservable?
            ?: throw IllegalStateException("No value found for type " + AudioStateObservable::class.java)
    }
    /**
     * Set only at the end of a successful init() and cleared by a full destroy().
     * onViewportEntered, enterViewPort and onViewportLeft check it, so they never touch the
     * lateinit view models too early.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Cleared at the start of each init() that passes the SDK check. It is set only after a
     * destroy() that went past the not-initialized check.
     */
    private val isDestroyed = AtomicBoolean(false)

    private var errorListener: FwErrorListener? = null
    private var playerPagerView: PlayerPagerView? = null
    private lateinit var sharedViewModel: PlayerSharedViewModel
    private lateinit var viewModel: ValsaRaViewModel
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var parentScopeHolder: ParentScopeHolder
    private var viewOptions: ViewOptions
    private lateinit var fragmentManager: FragmentManager
    /**
     * A new UUID is made at construction and again on every initInternal. The scope, getFeedId(),
     * the fullscreen state lookup and the PlayerActivity intent all use the value current at that
     * moment.
     */
    private var embedInstanceId: String
    /**
     * Read by onAttachedToWindow and onDetachedFromWindow. It keeps its default of true until
     * init() stores the caller's value.
     */
    private var pauseWhenNotVisible: Boolean = true
    private var feedLoadListener: FeedLoadListener? = null
    private var shoppingOverlayListener: ValsaRaShoppingOverlayListener? = null
    /**
     * Built in init() with a SupervisorJob on the main dispatcher, so one failing collector does
     * not cancel the others. destroy() cancels it, and that ends every collector launched from
     * initInternal.
     */
    private lateinit var uiScope: CoroutineScope

    private lateinit var fullscreenStateHolder: FullscreenStateHolder

    /**
     * Replaced on each initInternal. The getters above always resolve from whichever scope is
     * current.
     */
    override var scope: DiScope

    private val localeController: LocaleController get() = run {
        scope.provideOrNull(createKey("", LocaleController::class.java), ParametersHolder()) as LocaleController?
            ?: throw IllegalStateException("No value found for type " + LocaleController::class.java)
    }

    private val logger: ValsaRaLogWriter get() = run {
        scope.provideOrNull(createKey("", ValsaRaLogWriter::class.java), ParametersHolder()) as ValsaRaLogWriter?
            ?: throw IllegalStateException("No value found for type " + ValsaRaLogWriter::class.java)
    }

    /**
     * Both flags are qualified Boolean bindings. The key uses the boxed java.lang.Boolean class
     * because the scope stores the value as an object.
     */
    private val isUsedOnJetpackCompose: Boolean get() = run {
        scope.provideOrNull(
            createKey("USED_ON_JETPACK_COMPOSE_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder(),
        ) as Boolean?
            ?: throw IllegalStateException("No value found for type " + Boolean::class.javaObjectType)
    }
    private val isAutoPlayEnabled: Boolean get() = run {
        scope.provideOrNull(
            createKey("STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder(),
        ) as Boolean?
            ?: throw IllegalStateException("No value found for type " + Boolean::class.javaObjectType)
    }

    /**
     * Serializes the work of [onShowPlayerAction].
     * */
    private val mutex: Mutex = Mutex()

    /**
     * Set outside this file. The Compose global-layout listener shows the player only once this is
     * true and the view is on screen.
     */
    internal var isComposeShowPlayerActionDelay = false
    /**
     * Becomes true after onShowPlayerAction swaps in the pager. It stops the Compose layout
     * listener and is reset by destroy().
     */
    private var isShowPlayerActionFinished = false

    @Suppress("UNCHECKED_CAST")
    private val getPlayerLaunchMode: () -> PlayerLaunchMode get() = run {
        // The scope provides a function rather than a value. openFullscreen invokes it each time,
        // so the launch mode is computed at the moment of opening.
        scope.provideOrNull(
            createKey("PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER", Function0::class.java),
            ParametersHolder(),
        ) as (() -> PlayerLaunchMode)?
            ?: throw IllegalStateException("No value found for type " + Function0::class.java)
    }

    override val view: View
        get() = this

    /**
     * Built once per view instance, when the properties are initialized. Its lambdas read
     * sharedViewModel, which is lateinit, so enterViewPort invokes it only after the isInitialized
     * check.
     */
    private val handleEnterViewPortInternal: () -> Unit =
        executeOnce(
            {
                sharedViewModel.breakHandleLifecycleManuallyState()
                if (isAutoPlayEnabled) play()
            },
            {
                onViewportEntered()
            },
        )

    /**
     * The view builds a scope with default ViewOptions at construction, so the scope-resolved
     * members below have a scope even before init() is called. getActivity()!! throws if the
     * view's context does not lead to an activity.
     */
    init {
        embedInstanceId = UUID.randomUUID().toString()
        viewOptions = ViewOptions.Builder().build()
        scope = createScope(
            ValsaRaScopeDefinition(
                activity = getActivity()!!,
                embedInstanceId = embedInstanceId,
                viewOptions = viewOptions,
            ),
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initInternal(
        fragmentManager: FragmentManager,
        viewOptions: ViewOptions,
    ) {
        /**
         * Before initialization we also need to set current locale for FwValsaRaView,
         * so the latest locale changes are applied on ValsaRa initialization.
         * */
        currentLocale?.let {
            // localeController still resolves from the scope that existed before this call (the
            // construction default on first init), because the scope is swapped only further down.
            localeController.setLocale(it)
        }

        // Unbinds the previous scope before a new id and scope replace it, so the old scope is not
        // left bound.
        unbindDi()

        embedInstanceId = UUID.randomUUID().toString()

        this.viewOptions = viewOptions
        scope =
            createScope(
                ValsaRaScopeDefinition(
                    activity = getActivity()!!,
                    embedInstanceId = embedInstanceId,
                    viewOptions = viewOptions,
                ),
            )
        // Each dependency below is resolved from this new scope, so the scope must be bound before
        // those lookups.
        bindDi()

        this.fragmentManager = fragmentManager
        clientErrorObservable =
            scope.provideOrNull(createKey("", FwErrorObservable::class.java), ParametersHolder()) as FwErrorObservable?
                ?: throw IllegalStateException("No value found for type " + FwErrorObservable::class.java)
        sharedViewModel =
            scope.provideOrNull(createKey("", PlayerSharedViewModel::class.java), ParametersHolder()) as PlayerSharedViewModel?
                ?: throw IllegalStateException("No value found for type " + PlayerSharedViewModel::class.java)
        // The shared view model must be initialized before subscribeToSharedActions collects its
        // actionFlow.
        sharedViewModel.init()

        parentScopeHolder =
            scope.provideOrNull(createKey("", ParentScopeHolder::class.java), ParametersHolder()) as ParentScopeHolder?
                ?: throw IllegalStateException("No value found for type " + ParentScopeHolder::class.java)

        fullscreenStateHolder =
            scope.provideOrNull(createKey("", FullscreenStateHolder::class.java), ParametersHolder()) as FullscreenStateHolder?
                ?: throw IllegalStateException("No value found for type " + FullscreenStateHolder::class.java)

        // On every PiP change in FIT_MODE, the cover's background is reapplied before its
        // visibility is toggled. Entering PiP shows the cover, swallows touches and turns off
        // accessibility in the pager fragment. Leaving PiP hides the cover, clears its background
        // and turns accessibility back on.
        uiScope.launch {
            pipObservable.isInPipModeStateFlow().collect { isInPipMode ->
                if (playerMode == PlayerMode.FIT_MODE) {
                    applyRoundedCornersToPipCoverIfNeeded()
                }
                binding.pipCover.isVisible = isInPipMode
                if (isInPipMode) {
                    blockGesturesWhenPipCoverShown()
                    enableAccessibilityInPlayerPagerFragment(enable = false)
                } else {
                    binding.pipCover.background = null
                    enableAccessibilityInPlayerPagerFragment(enable = true)
                }
            }
        }

        uiScope.launch {
            // When the options menu closes while the PiP cover is still shown in FIT_MODE, the
            // cover background is reapplied.
            moreOptionsViewHelper.isMorOptionsVisibleFlow.collect { isVisible ->
                if (!isVisible && binding.pipCover.isVisible && playerMode == PlayerMode.FIT_MODE) {
                    applyRoundedCornersToPipCoverIfNeeded()
                }
            }
        }

        // The ViewModel key includes scope.scopeId, so each init() scope gets its own
        // ValsaRaViewModel from the shared ViewModelStoreOwner instead of reusing an earlier
        // one. requireNotNull throws IllegalArgumentException when no owner is found up the view
        // tree.
        val viewModelKey = createKey("", ValsaRaViewModel::class.java)
        // The factory comes from the current DI setup for the ValsaRaViewModel key.
        val factory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        val viewModelStoreOwner =
            requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        viewModel =
            ViewModelProvider(viewModelStoreOwner, factory)
                .get(viewModelKey.getViewModelKey(scope.scopeId), ValsaRaViewModel::class.java)
        subscribeToViewModelActions()
        subscribeToSharedActions()
        setupForJetpackCompose()

        uiScope.launch {
            viewModel.feedLoadStateFlow.collect { state -> feedLoadListener?.onFeedLoadStateChanged(state) }
        }

        // Runs in the view model's own scope rather than uiScope, so destroy() stops it separately
        // through viewModelScope.cancel().
        viewModel.viewModelScope.launch {
            viewModel.onWork()
        }
    }

    private fun addCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        playerPagerView =
            PlayerPagerView(context).apply {
                // Uses the lifecycleOwner stored by init() before initInternal runs, so this must
                // only be reached after init(). The pager is linked to this view's current
                // scopeId.
                initialize(
                    this@FwValsaRaView.lifecycleOwner,
                    fragmentManager,
                    this@FwValsaRaView.scope.scopeId,
                    0,
                ) {}
            }
        // The pager fills the container. removeCurrentPlayerPagerView clears all of the
        // container's children, not just this pager.
        binding.container.addView(playerPagerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    companion object {
        private const val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
        private const val DEFAULT_PAUSE_WHEN_NOT_VISIBLE = true
    }

    // FIT_MODE gets the rounded corners drawable, other modes a plain background color.
    private fun applyRoundedCornersToPipCoverIfNeeded() {
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.pipCover.background =
                ContextCompat.getDrawable(context, com.zendevia.uikit.R.drawable.fw__bg_pip_cover)
        } else {
            binding.pipCover.setBackgroundColor(
                ContextCompat.getColor(context, com.zendevia.uikit.R.color.fw__bg_pip_cover_color),
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun blockGesturesWhenPipCoverShown() {
        // Returning true consumes every touch on the cover, so gestures never reach the player
        // beneath it while PiP is active.
        binding.pipCover.setOnTouchListener { _, _ -> true }
    }

    /**
     * If no PlayerPagerFragment with that tag is in the fragment manager, the safe cast and safe
     * call make this a no-op.
     */
    private fun enableAccessibilityInPlayerPagerFragment(enable: Boolean) {
        (fragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) as? PlayerPagerFragment)
            ?.enableAccessibility(enable)
    }

    private fun removeCurrentPlayerPagerView() {
        // The pager is destroyed before its view is removed. The playerPagerView reference itself
        // is kept and overwritten by the next add.
        playerPagerView?.destroy()
        binding.container.removeAllViews()
    }

    private fun replaceCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        removeCurrentPlayerPagerView()
        addCurrentPlayerPagerView(fragmentManager)
    }

    private fun setupForJetpackCompose() {
        // Only Compose hosts get the layout listener. Others get the pager when the view model
        // emits RequestReplaceCurrentPlayerPagerView.
        if (!isUsedOnJetpackCompose) {
            return
        }

        // Shows the delayed player once the view is laid out inside the visible screen area.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val rect = Rect()

                    // getLocalVisibleRect returns false when no part of the view is visible on
                    // screen. The listener then stays registered for the next layout pass.
                    if (!view.getLocalVisibleRect(rect)) {
                        // View is outside of the user's screen.
                        return
                    }

                    // If the player was already shown by some other path, the listener removes
                    // itself without launching again.
                    if (isShowPlayerActionFinished) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }

                    // If the delay flag is still false, nothing happens and the listener keeps
                    // waiting for a later layout pass.
                    if (isComposeShowPlayerActionDelay) {
                        uiScope.launch { onShowPlayerAction() }
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            },
        )
    }

    internal fun showOpenMoreDialog(fragment: OptionMenuSheetDialogFragment) {
        fragment.showIn(fragmentManager, R.id.container)
    }

    internal suspend fun onShowPlayerAction() {
        // Concurrent callers, such as the layout listener and other internal code, run one after
        // another. Each one hides the loader and rebuilds the pager in turn.
        mutex.withLock {
            binding.loader.isVisible = false
            replaceCurrentPlayerPagerView(fragmentManager)
            isShowPlayerActionFinished = true
        }
    }

    /**
     * PlayerMode is resolved from the current scope once, when each call subscribes.
     */
    internal fun subscribeToSharedActions() {
        (
            scope.provideOrNull(createKey("", PlayerMode::class.java), ParametersHolder()) as PlayerMode?
                ?: throw IllegalStateException("No value found for type " + PlayerMode::class.java)
        )
            .let { playerMode ->
                uiScope.launch {
                    // Collected on uiScope, so this subscription ends when destroy() cancels that
                    // scope. Actions not listed are ignored.
                    sharedViewModel.actionFlow.collect { action ->
                        when (action) {
                            is RequestApplyRoundedCornersToPipCover -> {
                                if (playerMode == PlayerMode.FIT_MODE) applyRoundedCornersToPipCoverIfNeeded()
                            }

                            // A shared fullscreen click follows the same path as the public
                            // openFullscreen().
                            PlayerSharedViewModel.Action.NotifyFullScreenClicked -> openFullscreen()

                            is PlayerSharedViewModel.Action.OpenMore ->
                                showOpenMoreDialog(OptionMenuSheetDialogFragment.newInstance(action.feedElement.elementCaption, action.feedElement.elementShareUrl))

                            else -> Unit
                        }
                    }
                }
            }
    }

    private fun subscribeToViewModelActions() {
        uiScope.launch {
            // Any exception from replacing the pager is caught here and logged, so it does not
            // reach uiScope.
            viewModel.viewActionSharedFlow.collect { action ->
                when (action) {
                    is RequestReplaceCurrentPlayerPagerView -> {
                        // The fragment manager may reject the transaction; the thumbnail stays shown then.
                        runCatching { replaceCurrentPlayerPagerView(fragmentManager) }
                            .onFailure { error ->
                                val message = error.message ?: error.toString()
                                // The short message goes to the external log target and the full
                                // stack trace to the internal one.
                                logger.w(message, LogTarget.EXTERNAL)
                                logger.w(error.stackTraceToString(), LogTarget.INTERNAL)
                            }
                    }
                }
            }
        }
    }

    //region public API
    fun getFeedId(): String {
        // The value changes on each init(). An id read before init() does not match the one used
        // afterwards.
        return embedInstanceId
    }

    fun init(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        viewOptions: ViewOptions,
        pauseWhenNotVisible: Boolean = DEFAULT_PAUSE_WHEN_NOT_VISIBLE,
    ) {
        // init() and destroy() both lock on this view, so they cannot interleave on different
        // threads.
        synchronized(this) {
            if (!SdkStateHolder.isSdkInitialized()) {
                errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
                return
            }
            isDestroyed.set(false)
            if (isInitialized.get()) {
                errorListener?.onFwError(
                    ValsaRaError.InitializationFailed("ValsaRaView is already initialized! Create a new instance if you need a change."),
                )
                logger.e(
                    "ValsaRaView is already initialized! Create a new instance if you need a change.",
                    LogTarget.EXTERNAL,
                )
                return
            }

            // uiScope has to exist before initInternal, because initInternal launches its flow
            // collectors on it. A fresh scope is built on every call that passes the check above.
            uiScope =
                CoroutineScope(
                    SupervisorJob() + Dispatchers.Main,
                )

            // Both are stored before initInternal, which needs lifecycleOwner to build the pager
            // and reads pauseWhenNotVisible later on attach and detach.
            this.pauseWhenNotVisible = pauseWhenNotVisible
            this.lifecycleOwner = lifecycleOwner

            // Release the previous player pager view before reinitialization.
            removeCurrentPlayerPagerView()

            initInternal(fragmentManager, viewOptions)

            // Set only if initInternal returned normally. If a lookup there throws, the view stays
            // uninitialized.
            isInitialized.set(true)
        }
    }

    fun destroy() {
        synchronized(this) {
            if (!SdkStateHolder.isSdkInitialized()) {
                errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
                return
            }

            // Repeated destroy() calls are reported instead of releasing the same resources twice.
            if (isDestroyed.get()) {
                errorListener?.onFwError(ValsaRaError.DestructionFailed("ValsaRaView is already destroyed!"))
                return
            }

            // These first steps also run on a view that was never initialized. They use the
            // construction-time scope in that case.
            audioStateObservable.release()

            removeCurrentPlayerPagerView()
            errorListener?.let { clientErrorObservable.removeListener(it) }

            feedLoadListener = null
            shoppingOverlayListener = null

            // An uninitialized view returns here and leaves isDestroyed false, so a later init()
            // works as usual.
            if (!isInitialized.get()) {
                errorListener?.onFwError(ValsaRaError.DestructionFailed("ValsaRaView is not initialized!"))
                return
            }

            // Cancelling the view model's scope, then the shared view model, then uiScope stops
            // all background work before the scope is unbound or handed off.
            viewModel.viewModelScope.cancel()

            sharedViewModel.destroy()

            uiScope.cancel()

            // The check uses the embedInstanceId from the most recent init(), the same id that
            // openFullscreen passed to PlayerActivity.
            if (fullscreenStateHolder.isFullscreen(embedInstanceId)) {
                // While the fullscreen player is shown, its parent keeps the scope instead of unbinding it.
                parentScopeHolder.setScope(scope)
            } else {
                unbindDi()
            }

            isInitialized.set(false)
            // Reset so that the next init() on a Compose host waits again for the delayed show.
            isShowPlayerActionFinished = false
            isDestroyed.set(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Window attach and detach act as viewport enter and leave only when pauseWhenNotVisible
        // is true. Before init() the guards in those methods only log or return.
        if (pauseWhenNotVisible) {
            onViewportEntered()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (pauseWhenNotVisible) {
            onViewportLeft()
        }
    }

    fun onViewportEntered() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        // Unlike onViewportLeft, this path logs a warning when the view is not initialized or is
        // destroyed.
        if (!isInitialized.get()) {
            logger.w("ValsaRaView is not initialized!", LogTarget.EXTERNAL)
            return
        }

        if (isDestroyed.get()) {
            logger.w("ValsaRaView is destroyed!", LogTarget.EXTERNAL)
            return
        }

        // Tells the player that it entered the viewport, and tells the shared view model that this
        // view is attached.
        viewModel.playerEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnEnterViewPort)
        sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnValsaRaAttached)
    }

    /**
     * This function does not check the state of the view (visibility).
     * */
    fun enterViewPort() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        if (!isInitialized.get()) {
            logger.w("ValsaRaView is not initialized!", LogTarget.EXTERNAL)
            return
        }

        if (isDestroyed.get()) {
            logger.w("ValsaRaView is destroyed!", LogTarget.EXTERNAL)
            return
        }
        // Passes control to the executeOnce wrapper built at construction, which holds the
        // auto-play and onViewportEntered lambdas.
        handleEnterViewPortInternal()
    }

    fun onViewportLeft() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // Leaving the viewport before init() or after destroy() is ignored silently.
        if (!isInitialized.get()) {
            return
        }

        if (isDestroyed.get()) {
            return
        }

        viewModel.playerEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
        sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnValsaRaDetached)
    }

    fun leftViewPort() {
        onViewportLeft()
    }

    fun pause() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        // Only the SDK state is checked. Calling this before init() reaches the lateinit viewModel
        // and throws UninitializedPropertyAccessException.
        viewModel.playerEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
    }

    fun play() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        // Sends the start event to the player and also reports a user-initiated play to the
        // playback handler.
        viewModel.playerEventHandler.onEvent(PlayerSharedViewModel.UiEvent.OnStartPlayer)
        viewModel.playbackHandler.onUserPlayVideo()
    }

    fun openFullscreen() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // The listener is told before the activity starts, and only ever with true.
        fullscreenStateChangeListener?.onFullscreenStateChange(true)

        playerOrchestrator.reSyncRequiresOnClose()

        // PlayerActivity receives this view's scope id and instance id, the index of the element
        // now playing, and the launch mode computed at this moment.
        context.startActivity(
            PlayerActivity.getIntent(
                context,
                scope.scopeId,
                embedInstanceId,
                PlayerActivity.EntryPoint.STORY_BLOCK,
                playerFeedElementRepository.getPlayingFeedElementIndex(),
                getPlayerLaunchMode(),
            ),
        )
    }

    /** Told when this story block opens its fullscreen player. */
    fun interface OnFullscreenStateChangeListener {
        fun onFullscreenStateChange(isFullscreen: Boolean)
    }

    private var fullscreenStateChangeListener: OnFullscreenStateChangeListener? = null

    fun setOnFullscreenStateChangeListener(listener: OnFullscreenStateChangeListener?) {
        fullscreenStateChangeListener = listener
    }

    /**
     * The isInitialized check comes first and short-circuits, so fullscreenStateHolder (lateinit)
     * is never read before init().
     */
    val isFullscreen: Boolean
        get() = isInitialized.get() && fullscreenStateHolder.isFullscreen(embedInstanceId)

    /** Opens the fullscreen player; once open, its own close (or back) ends it. */
    fun toggleFullscreen() {
        if (!isFullscreen) openFullscreen()
    }

    /**
     * Requires init() to have run, because clientErrorObservable is lateinit. Only one listener
     * set through this method stays registered, since the previous one is removed first.
     */
    fun setOnErrorListener(listener: FwErrorListener) {
        // If errorListener != null, we should remove errorListener from clientErrorObservable
        errorListener?.let { clientErrorObservable.removeListener(it) }

        // Add new errorListener anyway
        clientErrorObservable.addListener(listener)

        errorListener = listener
    }

    fun removeOnErrorListener(listener: FwErrorListener) {
        // Only unregisters the listener from the observable. errorListener keeps its reference, so
        // this view still calls it directly for errors such as SdkNotInitialized.
        clientErrorObservable.removeListener(listener)
    }

    fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        this.feedLoadListener = feedLoadListener
    }

    fun setShoppingOverlayListener(shoppingOverlayListener: ValsaRaShoppingOverlayListener?) {
        this.shoppingOverlayListener = shoppingOverlayListener
    }

    //endregion

    //region DI component

    override fun bindDiToViewLifecycle(lifecycleOwner: LifecycleOwner) {
        // These overrides only delegate to the ViewScopeComponent defaults.
        super.bindDiToViewLifecycle(lifecycleOwner)
    }

    override fun onScopeUnBinding() {
        super.onScopeUnBinding()
    }

    override fun unbindDi() {
        super.unbindDi()
    }

    override fun bindDi(parentScopeId: String?) {
        super.bindDi(parentScopeId)
    }

    override fun bindDiToViewLifecycle() {
        super.bindDiToViewLifecycle()
    }

    //endregion
}
