/*
 * Plays a before-video ad for a Video feed element through an ad-supported Player, then gives the
 * screen back to the normal shoppable-player controls. newInstance stores the BeforeVideoAd in the
 * arguments, and onCreate reads it back. onViewCreated then builds an ImaViewModel through the DI
 * factory, wires the views, starts collecting view-model actions and sends the first
 * PrepareVideoEvent. Each action collected in subscribeToActions is turned into a call on
 * videoPlayerView. ImaAdEvent callbacks switch the shared freezeFunctionality and isAdFinished
 * flags: Started locks the UI, while AllAdsCompleted or AdError unlock it and schedule a
 * resize-mode change on the main-thread handler.
 */
package com.zendevia.ads.player.ima

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zendevia.ads.player.databinding.FwAdsPlayerImaFragmentBinding
import com.zendevia.ads.player.ima.internal.ImaViewModel
import com.zendevia.ads.player.ima.internal.InitializePlayerEvent
import com.zendevia.ads.player.ima.internal.PauseEvent
import com.zendevia.ads.player.ima.internal.PlayEvent
import com.zendevia.ads.player.ima.internal.PlayerVisibilityChangedEvent
import com.zendevia.ads.player.ima.internal.PrepareVideoEvent
import com.zendevia.ads.player.ima.internal.ReleasePlayerEvent
import com.zendevia.ads.player.ima.internal.ResumeEvent
import com.zendevia.ads.player.ima.internal.SeekToStartEvent
import com.zendevia.ads.player.imaAdsPlayerFeatureScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.product.Product
import com.zendevia.common.secondsToMillis
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.ads.AdsError
import com.zendevia.logger.Logger
import com.zendevia.player.common.ImaAdEvent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BaseShoppableVideoPlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.ImaAdListener
import com.zendevia.player.player.Player
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView
import com.zendevia.uikit.getResizeMode
import com.zendevia.uikit.toPlayable
import java.io.Serializable
import kotlinx.coroutines.launch

class ImaVideoPlayerFragment : BaseShoppableVideoPlayerFragment(), ImaAdListener, ErrorListener {

    /**
     * Main-looper handler used only for the delayed resize-mode change; onDestroyView clears its
     * queue so the callback cannot reach views that are gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Last known full-screen state, kept even while the UI is frozen so that unFreezeUi can make
     * the question, poll and CTA views match it.
     */
    private var isFullscreen: Boolean = false

    private lateinit var beforeVideoAd: BeforeVideoAd

    /**
     * True from ImaAdEvent.Started until adCompleted; while set, onValsaRaModeChanged leaves
     * visibility alone and the more button does nothing.
     */
    private var freezeFunctionality = false

    /**
     * Cleared on Started and set only by adCompleted; it gates the playback-ended event, the
     * freeze in setMenuVisibility and the unfreeze in onError.
     */
    private var isAdFinished = false

    /**
     * Created on demand by initializePlayer and set to null by ReleasePlayerEvent, so the next
     * InitializePlayerEvent builds a new one.
     */
    private var adSupportedPlayer: Player? = null

    private var _binding: FwAdsPlayerImaFragmentBinding? = null

    private lateinit var viewModel: ImaViewModel

    /**
     * Throws if called before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private fun getBinding() = _binding!!

    override val feedElement: FeedElement
        get() = beforeVideoAd

    override val feedElementId: String
        get() = feedElement.elementId

    /**
     * Lazy because video reads beforeVideoAd, which is only assigned in onCreate.
     */
    override val scope: DiScope by lazy {
        imaAdsPlayerFeatureScope(video)
    }

    /**
     * Each of these lazy lookups resolves from scope on first access and throws
     * IllegalStateException when provideOrNull returns null.
     */
    private val remoteLogger: Logger by SynchronizedLazyImpl<Logger>(
        {
            scope.provideOrNull(createKey("REMOTE_LOGGER_QUALIFIER", Logger::class.java), ParametersHolder())
                ?: throw IllegalStateException("No value found for type " + Logger::class.java)
        },
        null,
    )

    private val errorReporter: FwErrorReporter by SynchronizedLazyImpl<FwErrorReporter>(
        {
            scope.provideOrNull(createKey("", FwErrorReporter::class.java), ParametersHolder())
                ?: throw IllegalStateException("No value found for type " + FwErrorReporter::class.java)
        },
        null,
    )

    private val playerMode: PlayerMode by SynchronizedLazyImpl<PlayerMode>(
        {
            scope.provideOrNull(createKey("", PlayerMode::class.java), ParametersHolder())
                ?: throw IllegalStateException("No value found for type " + PlayerMode::class.java)
        },
        null,
    )

    val video: Video
        get() = beforeVideoAd.video

    /**
     * On first access, creates and attaches the ad-supported player if none exists yet; the lazy
     * delegate then keeps returning that first value.
     */
    override val player: Player by lazy {
        if (adSupportedPlayer == null) {
            initializePlayer()
        }
        adSupportedPlayer!!
    }

    override val products: List<Product>
        get() = video.products.orEmpty()

    override val videoPlayerView: VideoPlayerView
        get() = getBinding().videoPlayerView

    override val videoTitle: String
        get() = video.caption.orEmpty()

    override val muteToggle: MuteToggleView
        get() = getBinding().titleBar.muteToggle

    override val btnMore: MoreView
        get() = getBinding().titleBar.more

    override val playPauseController: PlayPauseController
        get() = getBinding().btnPlayPause

    override val pipAwareConstraintLayout: PipAwareConstraintLayout
        get() = getBinding().pipAwareContainer

    override val productCardsView: ProductCardsView
        get() = getBinding().productCardsView

    override val titleView: TitleView
        get() = getBinding().titleBar.title

    override val shoppingOverlay: ShoppingOverlay
        get() = getBinding().shoppingOverlay

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = getBinding().previousNextVideoLayout

    override val closeView: CloseView
        get() = getBinding().titleBar.close

    override val container: ConstraintLayout
        get() = getBinding().container

    override val defaultViewModelCreationExtras: CreationExtras
        get() = super.defaultViewModelCreationExtras

    /**
     * The mode is stored before the early return so that a later unFreezeUi uses the current
     * value, while the views stay hidden during an ad.
     */
    override fun onValsaRaModeChanged(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        if (freezeFunctionality) return

        getBinding().ctaButton.isVisible = isFullscreen
        getBinding().pollView.isVisible = isFullscreen
        getBinding().questionView.isVisible = isFullscreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 33 and above the typed getSerializable overload is used, and the deprecated one
        // below that; missing arguments or a missing value throw IllegalArgumentException.
        val video =
            arguments
                ?.let { bundle ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable(
                            FEED_ELEMENT_OBJ_ARG,
                            Serializable::class.java,
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable(FEED_ELEMENT_OBJ_ARG)
                    }
                } ?: throw IllegalArgumentException(
                    "Cannot proceed without video!",
                )
        // Assigned before super.onCreate so that feedElement, video and scope already resolve if
        // the superclass reads them there; the cast throws if the argument is not a BeforeVideoAd.
        beforeVideoAd = video as BeforeVideoAd

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FwAdsPlayerImaFragmentBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The BeforeVideoAd is the factory's DI parameter, and the provider key is derived from
        // the key plus scope.scopeId, so each scope id gets its own ImaViewModel.
        val diParameter = DiParameter(beforeVideoAd)
        val params = ParametersHolder(listOf(diParameter))
        val key = createKey("", ImaViewModel::class.java)

        viewModel =
            ViewModelProvider(
                this,
                summonFactory(
                    key,
                    params,
                ) as ViewModelProvider.Factory,
            )
                .get(
                    key.getViewModelKey(
                        scope.scopeId,
                    ),

                    ImaViewModel::class.java,
                )

        // Ignored until isAdFinished is true, so no playback-ended event reaches the shared view
        // model while the ad phase is still open.
        videoPlayerView.setOnPlaybackEndedListener {
            if (isAdFinished) {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(feedElement))
            }
        }

        getBinding().titleBar.more.setOnClickListener {
            handleFreezeFunctionality { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(feedElement)) }
        }
        videoPlayerView.addErrorListener(this)

        // The CTA button receives the video duration after conversion by secondsToMillis.
        getBinding()
            .ctaButton
            .onViewCreated(video.duration.secondsToMillis())

        initQuestionView(getBinding())
        initPollView(getBinding())
        getBinding().subtitleView.init(videoPlayerView)

        subscribeToActions()

        // Set from the collapsed state at creation time, because onValsaRaModeChanged only updates
        // it on later changes.
        isFullscreen = !valsaRaObservable.isInCollapsedValsaRa()

        // autoPlay mirrors the current visibility flag, so a fragment created off-screen prepares
        // the video without starting it.
        val playable = viewModel.feedElement.toPlayable()
        val autoPlay = viewModel.playerVisible.get()
        viewModel.send(PrepareVideoEvent(playable, autoPlay))
    }

    private fun initQuestionView(binding: FwAdsPlayerImaFragmentBinding) {
        // While the question view shows progress, playback is paused, and it resumes afterwards;
        // both happen only while the player is visible, so hidden pages are not started.
        binding.questionView.init(0.7f, { showProgress ->
            if (viewModel.playerVisible.get()) {
                viewModel.send(if (showProgress) PauseEvent else ResumeEvent)
            }
        })
    }

    private fun initPollView(binding: FwAdsPlayerImaFragmentBinding) {
        binding.pollView.init(0.7f, true)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Acts only on a real change, so repeated notifications with the same visibility are
        // dropped.
        if (viewModel.playerVisible.get() != visible) {
            viewModel.playerVisible.set(visible)

            val event =
                if (visible) {
                    PlayEvent
                } else {
                    // Becoming hidden resets playback with these events in order: release,
                    // recreate, prepare with autoPlay false (the flag was just set false), pause,
                    // seek to 0, and finally tell the CTA the new visibility; becoming visible
                    // only sends PlayEvent.
                    viewModel.send(ReleasePlayerEvent)
                    viewModel.send(InitializePlayerEvent)
                    viewModel.send(PrepareVideoEvent(viewModel.feedElement.toPlayable(), viewModel.playerVisible.get()))
                    viewModel.send(PauseEvent)
                    viewModel.send(SeekToStartEvent())
                    PlayerVisibilityChangedEvent(viewModel.playerVisible.get())
                }
            viewModel.send(event)
        }
    }

    private fun changeResizeMode() {
        // Runs after CHANGE_RESIZE_MODE_DELAY_IN_MILLIS (100 ms). FIT_MODE forces FIT, and any
        // other mode uses the feed element's own resize mode, replacing the FIT set on
        // ImaAdEvent.Loaded.
        handler.postDelayed(
            {
                if (playerMode == PlayerMode.FIT_MODE) {
                    videoPlayerView.setResizeMode(ResizeMode.FIT)
                } else {
                    videoPlayerView.setResizeMode(feedElement.getResizeMode())
                }
            },
            CHANGE_RESIZE_MODE_DELAY_IN_MILLIS,
        )
    }

    private fun createAdSupportedPlayer() {
        // Passes this fragment, which implements ImaAdListener and ErrorListener, along with the
        // element id and the player view.
        adSupportedPlayer = playerOrchestrator.getNewAdsSupportedPlayer(
            beforeVideoAd.elementId,
            this,
            videoPlayerView,
        )
    }

    /**
     * Hides navigation, more, product cards, close, title, question, poll, CTA and subtitles,
     * freezes play/pause, requests a swipe lock and shows the spacer in the title bar.
     */
    private fun freezeUi() {
        getBinding().previousNextVideoLayout.nextVideoContainer.isVisible = false
        getBinding().previousNextVideoLayout.prevVideoContainer.isVisible = false
        getBinding().titleBar.more.isVisible = false
        getBinding().productCardsView.isVisible = false
        getBinding().btnPlayPause.freeze()
        getBinding().titleBar.close.isVisible = false
        getBinding().titleBar.title.isVisible = false
        getBinding().questionView.isVisible = false
        getBinding().pollView.isVisible = false

        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnSwipeLockRequired)

        getBinding().titleBar.spacer.isVisible = true
        getBinding().ctaButton.isVisible = false
        getBinding().subtitleView.isVisible = false
    }

    override fun onError(
        error: PlayerError,
        playable: Playable?,
    ) {
        // An error before the ad has finished still unfreezes the UI, so controls and swiping come
        // back; isAdFinished stays false, so the playback-ended event remains gated.
        if (!isAdFinished) {
            unFreezeUi()
        }
        errorReporter.report(
            AdsError.PlaybackFailed(error.message),
        )
    }

    override fun setMenuVisibility(isVisible: Boolean) {
        super.setMenuVisibility(isVisible)
        // Freezing here locks the controls as soon as the fragment is made menu-visible, before
        // ImaAdEvent.Started arrives.
        if (isVisible && !isAdFinished) {
            freezeUi()
        }
    }

    private fun unFreezeUi() {
        getBinding().previousNextVideoLayout.nextVideoContainer.isVisible = true
        getBinding().previousNextVideoLayout.prevVideoContainer.isVisible = true
        getBinding().titleBar.more.isVisible = true
        // Product cards follow isProductCardsVisible rather than being forced on, and the
        // question, poll and CTA views follow the stored full-screen state.
        getBinding().productCardsView.isVisible = isProductCardsVisible()
        getBinding().btnPlayPause.unfreeze()
        getBinding().titleBar.close.isVisible = true
        getBinding().titleBar.title.isVisible = true
        getBinding().questionView.isVisible = isFullscreen
        getBinding().pollView.isVisible = isFullscreen
        getBinding().pollView.requestExpand()
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnSwipeUnLockRequired)
        getBinding().titleBar.spacer.isVisible = false
        getBinding().ctaButton.isVisible = isFullscreen
        getBinding().subtitleView.isVisible = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending resize callbacks are dropped before the player view is stopped and released.
        handler.removeCallbacksAndMessages(null)
        videoPlayerView.stop()
        videoPlayerView.release()
        // Cleared last because stop and release go through videoPlayerView, which reads the
        // binding.
        _binding = null
    }

    override fun onImaAdEvent(event: ImaAdEvent) {
        // AllAdsCompleted and AdError both end the ad phase through adCompleted; an error is also
        // reported and logged with the event and the ad tag URL.
        when (event) {
            is ImaAdEvent.AllAdsCompleted -> {
                adCompleted()
            }

            is ImaAdEvent.AdError -> {
                adCompleted()
                errorReporter.report(
                    AdsError.ImaAdFailed,
                )
                remoteLogger.i("$event - ${beforeVideoAd.adTagUrl}")
            }

            is ImaAdEvent.Started -> {
                // Locks the UI and marks the ad as running; the flags stay this way until
                // adCompleted.
                freezeUi()
                freezeFunctionality = true
                isAdFinished = false
            }

            is ImaAdEvent.Loaded -> {
                // FIT is applied for ad playback, and changeResizeMode restores the content mode
                // once the ad is done.
                videoPlayerView.setResizeMode(ResizeMode.FIT)
            }

            else -> {
                // noop
            }
        }
    }

    private fun adCompleted() {
        // Sends the current visibility to the CTA, clears the ad flags, restores the controls and
        // schedules the resize-mode change.
        viewModel.send(PlayerVisibilityChangedEvent(viewModel.playerVisible.get()))
        freezeFunctionality = false
        isAdFinished = true
        unFreezeUi()
        changeResizeMode()
    }

    override fun onResume() {
        super.onResume()
        // ResumeEvent is sent only when this element is the shared visible element, shopping is
        // not open, and pageVisibility.isVisible() returns false.
        if (feedElementId == playerSharedViewModel.visibleElementId.value && !isShoppingOpen()) {
            if (!viewModel.pageVisibility.isVisible()) {
                viewModel.send(ResumeEvent)
            }
        }
    }

    private fun subscribeToActions() {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed and a
        // new collector starts with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect { effect ->
                when (effect) {
                    InitializePlayerEvent -> {
                        initializePlayer()
                    }

                    is PrepareVideoEvent -> {
                        prepareVideo(effect.playable, effect.autoPlay)
                    }

                    PlayEvent -> {
                        // Play and resume are skipped while shopping is open, but pause and seek
                        // always apply.
                        if (!isShoppingOpen()) {
                            videoPlayerView.play()
                        }
                    }

                    PauseEvent -> {
                        videoPlayerView.pause()
                    }

                    ResumeEvent -> {
                        if (!isShoppingOpen()) {
                            videoPlayerView.resume()
                        }
                    }

                    is SeekToStartEvent -> {
                        videoPlayerView.seekTo(0)
                    }

                    ReleasePlayerEvent -> {
                        videoPlayerView.release()
                        // Setting the field to null makes the next initializePlayer call create a
                        // fresh player instead of reusing the released one.
                        adSupportedPlayer = null
                    }

                    is PlayerVisibilityChangedEvent -> {
                        getBinding().ctaButton.onPlayerVisibilityChanged(effect.visible)
                    }
                }
            }
        }
    }

    /**
     * Runs the action only when no ad is holding the UI frozen.
     */
    private fun handleFreezeFunctionality(function: () -> Unit) {
        if (!freezeFunctionality) function()
    }

    private fun prepareVideo(
        playable: Playable,
        autoPlay: Boolean,
    ) {
        videoPlayerView.prepare(playable, autoPlay)
    }

    private fun initializePlayer() {
        // Reuses an existing player; the play/pause button and the player view are both pointed at
        // the same instance.
        if (adSupportedPlayer == null) {
            createAdSupportedPlayer()
        }

        adSupportedPlayer?.let { player ->
            getBinding().btnPlayPause.updatePlayer(player)
        }
        videoPlayerView.setPlayerInstance(adSupportedPlayer!!)
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the ad and onCreate reads it back.
         */
        private const val FEED_ELEMENT_OBJ_ARG = "feed_element_obj_arg"
        private const val CHANGE_RESIZE_MODE_DELAY_IN_MILLIS = 100L

        /**
         * Passes the ad through arguments rather than a field, so a recreated fragment still finds
         * it in onCreate.
         */
        fun newInstance(video: BeforeVideoAd): ImaVideoPlayerFragment =
            ImaVideoPlayerFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(FEED_ELEMENT_OBJ_ARG, video)
                    }
            }
    }
}
