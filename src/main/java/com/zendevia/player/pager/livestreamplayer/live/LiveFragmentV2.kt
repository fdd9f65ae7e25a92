/*
 * Hosts the page of one livestream on air. It reads the livestream from the arguments, inflates
 * the layout and gives the base player fragment the views and player it needs through overrides.
 * onViewCreated then starts the player in the view's lifecycle scope and wires each overlay widget
 * to that lifecycle, routing the shop button and highlighted products into the shopping overlay.
 * The binding lives from onCreateView to onDestroyView, and the overrides that read it are valid
 * only in that window.
 */
package com.zendevia.player.pager.livestreamplayer.live

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentLiveV2Binding
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation.ViewerCountViewModel
import com.zendevia.player.player.Player
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * The page of a livestream on air: its stream playing, with the title bar (live badge, viewer
 * count), the host's announcement and pinned message, the chat, hearts, polls, questions and
 * highlighted products over it; the Shop button and a highlighted product open the shopping sheet
 * on the livestream's products.
 */
internal class LiveFragmentV2 : BasePlayerFragment() {

    private lateinit var livestream: Livestream

    private var _binding: FwLivestreamPlayerFragmentLiveV2Binding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    internal val binding: FwLivestreamPlayerFragmentLiveV2Binding get() = checkNotNull(_binding)

    private val viewModel: LiveViewModel by SynchronizedLazyImpl(LiveViewModelProvider(this, "", ParametersHolder()), null)
    private val viewerCountViewModel: ViewerCountViewModel by lazyViewModel()

    /**
     * Built on first read from the livestream id and videoPlayerView, so that first read must come
     * after onCreateView; later reads return the same player.
     */
    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(livestream.id, videoPlayerView) }
    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer
    override val videoTitle: String get() = livestream.caption.orEmpty()
    override val container: ConstraintLayout get() = binding.container
    override val closeView: CloseView get() = binding.titleBar.close
    override val titleView: TitleView get() = binding.titleBar.title
    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle
    override val playPauseController: PlayPauseController? = null
    override val videoPlayerView: VideoPlayerView get() = binding.livestreamPlayerView.videoPlayerView
    override val btnMore: MoreView get() = binding.titleBar.more
    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() = binding.previousNextVideoLayout
    override val feedElement: FeedElement get() = livestream

    override fun onCreate(savedInstanceState: Bundle?) {
        // livestream is set before super.onCreate, so overrides that read it, such as feedElement
        // or videoTitle, already work if the base class calls them there. A missing or null
        // argument makes the cast to Livestream throw.
        livestream = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 the typed overload is used; older versions fall back to the
                // deprecated untyped one.
                it.getSerializable(LIVESTREAM_KEY, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(LIVESTREAM_KEY)
            }
        } as Livestream
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FwLivestreamPlayerFragmentLiveV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        // Reads the property so that its delegate is asked for the view model now, before the
        // player starts.
        viewModel
        // Runs in the view's lifecycle scope, so this start-up coroutine is cancelled when the
        // view is destroyed.
        owner.lifecycleScope.launch(block = LiveFragmentStartLivestreamPlayer(binding.livestreamPlayerView.attach(player), this))
        binding.announcement.init(owner, player)
        binding.pausedView.init(owner)
        binding.heart.init(owner)
        binding.chatInput.init()
        binding.messageListView.init(owner)
        binding.pinnedMessage.init()
        binding.shoppingOverlay.init(childFragmentManager, owner, scope.scopeId, PlayerVersion.V2)
        // Tells the shared player view model each time the shopping overlay opens or closes.
        binding.shoppingOverlay.setOnVisibilityChangedListener { isOpen ->
            playerSharedViewModel.onEvent(
                if (isOpen) PlayerSharedViewModel.UiEvent.OnShoppingOpened else PlayerSharedViewModel.UiEvent.OnShoppingClosed,
            )
        }
        // A livestream with no products opens the overlay on an empty list. A highlighted product
        // opens the same list with that product passed along as well.
        binding.shoppingBag.setOnClickListener { binding.shoppingOverlay.open(livestream.products.orEmpty()) }
        binding.highlightProducts.init { product -> binding.shoppingOverlay.open(livestream.products.orEmpty(), product) }
        binding.pollView.init()
        binding.linkHeaderView.init()
        binding.triviaGiveawayView.init()
        binding.questionView.init(onQuestionAnswered = {})
        owner.lifecycleScope.launch {
            // The count text is refreshed on every state, even while the count is hidden.
            viewerCountViewModel.uiState.collect {
                binding.titleBar.viewerCount.visibility = if (it.isViewerCountVisible) View.VISIBLE else View.GONE
                binding.titleBar.viewerCount.text = getString(R.string.fw_livestream_player__viewers, it.viewerCount)
            }
        }
        // Playback starts at once only if the fragment is already resumed; otherwise it waits for
        // onVisibilityChanged(true).
        videoPlayerView.prepare(playable, autoPlay = isResumed)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) videoPlayerView.play() else videoPlayerView.pause()
    }

    /**
     * The player view is stopped and released while the binding still exists, because
     * videoPlayerView reads it. Clearing _binding last keeps those calls valid.
     */
    override fun onDestroyView() {
        videoPlayerView.stop()
        videoPlayerView.release()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val LIVESTREAM_KEY = "livestream_key"
    }
}
