/*
 * Builds one pager page for a single video. onCreate reads the video from the argument bundle, and
 * onCreateView inflates the layout and keeps its root and title bar binding. The overridden view
 * getters look their views up in that root on every read. onViewCreated sets the caption, resize
 * mode and ended event, then prepares the player. Visibility changes play, or pause and rewind,
 * and onDestroyView stops and releases the player before the base teardown and drops the view
 * references.
 */
package com.zendevia.player.common.videoPlayer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.product.Product
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.playpause.PlayPauseView
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView
import com.zendevia.uikit.R
import com.zendevia.uikit.getResizeMode
import java.io.Serializable
import java.util.UUID

/**
 * The pager's page of a video: it plays while it is the page in view (and its shopping sheet is
 * closed), paused and back at its start otherwise, and tells the pager when it ends.
 */
class VideoPlayerFragment : BaseShoppableVideoPlayerFragment() {

    /**
     * Set in onCreate; any getter that reads it earlier (feedElement, products, videoTitle,
     * player) throws.
     */
    private lateinit var video: Video
    /**
     * root and titleBar only hold values between onCreateView and onDestroyView, so every getter
     * that uses them with !! throws outside that span.
     */
    private var root: View? = null
    private var titleBar: FwPlayerCommonLayoutTitleBarBinding? = null

    /**
     * The page's own scope holds its play id; the rest comes from the pager's scope.
     */
    override val scope: DiScope by lazy {
        // The lazy runs once per fragment instance, so each page gets its own random play id.
        scope { module { singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() } } }
    }

    /**
     * Created on first read, keyed by the video's element id and bound to the current
     * videoPlayerView, so it needs both the video and a live view root.
     */
    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(video.elementId, videoPlayerView) }

    /**
     * None of these views is cached; each read does a fresh lookup under root.
     */
    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = root!!.requireViewById(R.id.pip_aware_container)

    override val videoTitle: String get() = video.caption.orEmpty()

    override val container: ConstraintLayout get() = root!!.requireViewById(R.id.container)

    override val closeView: CloseView get() = titleBar!!.close

    override val titleView: TitleView get() = titleBar!!.title

    override val muteToggle: MuteToggleView get() = titleBar!!.muteToggle

    override val playPauseController: PlayPauseController get() = root!!.requireViewById<PlayPauseView>(R.id.play_pause)

    override val videoPlayerView: VideoPlayerView get() = root!!.requireViewById(R.id.video_view)

    override val btnMore: MoreView get() = titleBar!!.more

    /**
     * A new binding object is made on every read.
     */
    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = FwPlayerCommonNextPreviousVideoBinding.bind(root!!.requireViewById(R.id.previous_next_video_layout))

    override val feedElement: FeedElement get() = video

    /**
     * A video without products gives an empty list, so its product cards stay hidden.
     */
    override val products: List<Product> get() = video.products.orEmpty()

    override val productCardsView: ProductCardsView get() = root!!.requireViewById(R.id.product_cards_view)

    override val shoppingOverlay: ShoppingOverlay get() = root!!.requireViewById(R.id.shopping_overlay)

    override fun onCreate(savedInstanceState: Bundle?) {
        val element = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From TIRAMISU on, the typed overload is used; older releases fall back to the
                // deprecated untyped call.
                it.getSerializable(FEED_ELEMENT_OBJ_ARG, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(FEED_ELEMENT_OBJ_ARG)
            }
        }
        // Throws if the argument is missing or is not a Video.
        video = element as Video
        // video is assigned before the base onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_player_pager__fragment_video, container, false).also {
            root = it
            titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(it.requireViewById(R.id.title_bar))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.caption).text = video.caption
        videoPlayerView.setResizeMode(video.getResizeMode())
        videoPlayerView.setOnPlaybackEndedListener {
            playerSharedViewModel.onEvent(com.zendevia.player.common.PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(video))
        }
        // Autoplays only if the page is already resumed when its view is made; otherwise playback
        // waits for play() from onVisibilityChanged.
        videoPlayerView.prepare(playable, autoPlay = isResumed)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // An open shopping sheet keeps the video paused; the base class's overlay listener
            // plays it again when the sheet closes.
            if (!isShoppingOpen()) videoPlayerView.play()
        } else {
            videoPlayerView.pause()
            // Rewinding means a page that comes back into view starts from the beginning.
            videoPlayerView.seekTo(0)
        }
    }

    override fun onDestroyView() {
        // The player is stopped and released while root is still set, because videoPlayerView is
        // looked up through it.
        videoPlayerView.stop()
        videoPlayerView.release()
        super.onDestroyView()
        // Cleared after the base teardown, which may still read the views.
        root = null
        titleBar = null
    }

    companion object {
        private const val FEED_ELEMENT_OBJ_ARG = "feed_element_obj_arg"

        fun newInstance(video: Video): VideoPlayerFragment = VideoPlayerFragment().apply {
            // The video travels as a Serializable argument, so a recreated fragment reads the same
            // video back in onCreate.
            arguments = Bundle().apply { putSerializable(FEED_ELEMENT_OBJ_ARG, video) }
        }
    }
}
