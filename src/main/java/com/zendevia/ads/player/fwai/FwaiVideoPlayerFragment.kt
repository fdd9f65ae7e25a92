/*
 * Shows one between-video ad element in a full-screen player. onCreate reads the ad back from the
 * fragment arguments. onViewCreated then builds a view model through the DI factory, passing that
 * ad as its parameter, and sends a PrepareVideoAction. Lifecycle and visibility callbacks push
 * actions into the view model, and subscribeToActions collects them to drive videoPlayerView and
 * the CTA button. The binding exists only from onCreateView to onDestroyView, and the ad must be
 * set before super.onCreate runs.
 */
package com.zendevia.ads.player.fwai

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.ads.player.fwai.internal.FwaiVideoPlayerViewModel
import com.zendevia.ads.player.fwai.internal.FwaiAction
import com.zendevia.ads.player.fwai.internal.PauseAction
import com.zendevia.ads.player.fwai.internal.PlayAction
import com.zendevia.ads.player.fwai.internal.PlayerVisibilityAction
import com.zendevia.ads.player.fwai.internal.PrepareVideoAction
import com.zendevia.ads.player.fwai.internal.RestartAction
import com.zendevia.ads.player.fwai.internal.ResumeAction
import com.zendevia.ads.player.databinding.FwAdsPlayerFwaiFragmentBinding
import com.zendevia.ads.player.getFwaiAdsPlayerFeatureScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.secondsToMillis
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.launch
import java.io.Serializable

class FwaiVideoPlayerFragment : BasePlayerFragment() {

    /**
     * Assigned in onCreate from the arguments bundle; player, feedElement and videoTitle all read
     * it, so none of them may be used before onCreate.
     */
    private lateinit var video: BetweenVideoAd
    private lateinit var viewModel: FwaiVideoPlayerViewModel

    override val scope: DiScope = getFwaiAdsPlayerFeatureScope()

    /**
     * Created on first access and bound to the ad's elementId and to videoPlayerView, which reads
     * the binding, so first access must come after onCreateView.
     */
    override val player: Player by lazy {
        playerOrchestrator.getNewRegularPlayer(elementId = video.elementId, videoPlayerView)
    }

    override val pipAwareConstraintLayout: PipAwareConstraintLayout
        get() = binding.pipAwareContainer

    override val videoTitle: String
        get() = video.caption ?: ""

    override val container: ConstraintLayout
        get() = binding.container

    override val closeView: CloseView
        get() = binding.titleBar.close

    override val titleView: TitleView
        get() = binding.titleBar.title

    override val muteToggle: MuteToggleView
        get() = binding.titleBar.muteToggle

    /**
     * This screen has no play/pause control, so the base class receives null.
     */
    override val playPauseController: PlayPauseController?
        get() = null

    override val videoPlayerView: VideoPlayerView
        get() = binding.videoPlayerView

    override val btnMore: MoreView
        get() = binding.titleBar.more

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = binding.previousNextVideoLayout

    override val feedElement: FeedElement
        get() = video

    override fun onResume() {
        super.onResume()
        // Only the element that the shared view model reports as visible may resume; an ad
        // fragment kept alive off-screen does not.
        val isSelected = video.id == playerSharedViewModel.visibleElementId.value
        if (isSelected) {
            if (!viewModel.visibilityProvider.isVisible()) {
                viewModel.sendAction(ResumeAction)
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Ignores repeated callbacks with the same value, so a second true sends nothing and
        // PlayAction goes out only on a hidden-to-visible change.
        if (viewModel.isPlayerVisible.get() != isVisible) {
            viewModel.isPlayerVisible.set(isVisible)
            // When hidden, pause and rewind to the start
            val action: FwaiAction = if (isVisible) {
                PlayAction
            } else {
                // Sent before RestartAction, so the collector pauses first and then seeks back to
                // 0.
                viewModel.sendAction(PauseAction)
                RestartAction()
            }
            viewModel.sendAction(action)
            // Reads the flag just set, so the CTA button learns the new visibility after the
            // playback action has been sent.
            viewModel.sendAction(PlayerVisibilityAction(viewModel.isPlayerVisible.get()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val video = arguments?.let {
            // From API 33 the typed getSerializable overload is used; older releases only have the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    FEED_ELEMENT_OBJ_ARG,
                    Serializable::class.java
                )
            } else {
                it.getSerializable(FEED_ELEMENT_OBJ_ARG)
            }
        }
        // Missing arguments or a missing key throw IllegalArgumentException here, before
        // super.onCreate runs.
        require(video != null) { "Cannot proceed without video!" }
        // Throws ClassCastException if the stored Serializable is not a BetweenVideoAd.
        this.video = video as BetweenVideoAd
        // Called after video is set, so base-class code running inside super.onCreate can already
        // read feedElement.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FwAdsPlayerFwaiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ad is the only parameter handed to the DI factory that builds the view model.
        val parameters = ParametersHolder(listOf(DiParameter(video)))
        val key = createKey<FwaiVideoPlayerViewModel>()
        val factory = summonFactory(
            key = key,
            parametersHolder = parameters
        ) as ViewModelProvider.Factory
        // The ViewModel key includes the scope id, so the view model is looked up under that
        // scope's key in this fragment's store.
        viewModel = ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scopeId = scope.scopeId), FwaiVideoPlayerViewModel::class.java)

        binding.adBadge.init(
            valsaRaScopeId = scope.scopeId,
            lifecycleOwner = viewLifecycleOwner
        )

        // The CTA receives the ad duration converted from seconds to milliseconds.
        binding.ctaButton.onViewCreated(duration = video.duration.secondsToMillis())
        // Hidden while the collapsed mode is active when the view is created.
        binding.ctaButton.isVisible = !valsaRaObservable.isInCollapsedValsaRa()
        btnMore.isVisible = false

        // The collector is launched before PrepareVideoAction is sent, so the prepare step reaches
        // videoPlayerView.
        subscribeToActions()

        val playable = viewModel.video.toPlayable()
        viewModel.sendAction(PrepareVideoAction(playable))
    }

    private fun subscribeToActions() {
        // Collection runs in the view lifecycle scope and is cancelled when the view is destroyed,
        // so handlers do not run against a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect {
                when (it) {
                    is PrepareVideoAction -> {
                        videoPlayerView.prepare(it.playable, it.options)
                    }

                    PlayAction -> {
                        videoPlayerView.play()
                    }

                    PauseAction -> {
                        videoPlayerView.pause()
                    }

                    ResumeAction -> {
                        videoPlayerView.resume()
                    }

                    is RestartAction -> {
                        // Rewinds to the first frame; this only happens on hide, together with
                        // PauseAction.
                        videoPlayerView.seekTo(0)
                    }
                    is PlayerVisibilityAction -> {
                        binding.ctaButton.onPlayerVisibilityChanged(it.isVisible)
                    }
                }
            }
        }
    }

    private var _binding: FwAdsPlayerFwaiFragmentBinding? = null
    /**
     * Throws NullPointerException if used outside the window from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        // The player is stopped and released while the binding still exists, because
        // videoPlayerView reads it.
        videoPlayerView.stop()
        videoPlayerView.release()
        _binding = null
        super.onDestroyView()
    }

    override fun onValsaRaModeChanged(isInValsaRaMode: Boolean) {
        // Here visibility follows the passed flag directly, unlike the initial check in
        // onViewCreated.
        binding.ctaButton.isVisible = isInValsaRaMode
    }

    companion object {
        private const val FEED_ELEMENT_OBJ_ARG = "feed_element_obj_arg"

        /**
         * Stores the ad as Serializable under FEED_ELEMENT_OBJ_ARG, the same key onCreate reads
         * back.
         */
        fun newInstance(video: BetweenVideoAd) = FwaiVideoPlayerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(FEED_ELEMENT_OBJ_ARG, video)
            }
        }
    }
}
