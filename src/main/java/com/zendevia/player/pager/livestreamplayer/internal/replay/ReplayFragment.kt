/*
 * Plays an ended livestream's replay on top of the shared base player fragment. It reads the
 * livestream from its arguments and gives the base class the player, views and title it needs. It
 * also wires the replay seek bar and the pinned message to that player. The binding lives from
 * onCreateView to onDestroyView, and the player is created lazily from the player orchestrator the
 * first time it is read.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentReplayV2Binding
import com.zendevia.player.player.Player
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import java.util.UUID
import java.io.Serializable

/**
 * The page of a livestream that has ended: its replay plays as a video, with play and pause and
 * its seek bar and the channel's pinned message.
 */
internal class ReplayFragment : BasePlayerFragment() {

    private lateinit var livestream: Livestream

    /**
     * The page's own scope holds its play id, as a video page's does, for its play and pause.
     */
    override val scope: DiScope by lazy {
        // The scope registers a random UUID string under the name playId.
        scope { module { singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() } } }
    }
    private var _binding: FwLivestreamPlayerFragmentReplayV2Binding? = null
    /**
     * Reading binding before onCreateView or after onDestroyView throws IllegalStateException,
     * because _binding is null then.
     */
    private val binding: FwLivestreamPlayerFragmentReplayV2Binding get() = checkNotNull(_binding)

    /**
     * Creating the player needs livestream, which onCreate sets, and videoPlayerView, which needs
     * the binding, so the player can only be read while the view exists.
     */
    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(livestream.id, videoPlayerView) }
    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer
    override val videoTitle: String get() = livestream.caption.orEmpty()
    override val container: ConstraintLayout get() = binding.container
    override val closeView: CloseView get() = binding.titleBar.close
    override val titleView: TitleView get() = binding.titleBar.title
    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle
    override val playPauseController: PlayPauseController get() = binding.btnPlayPause
    override val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView
    override val btnMore: MoreView get() = binding.titleBar.more
    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() = binding.previousNextVideoLayout
    override val feedElement: FeedElement get() = livestream

    override fun onCreate(savedInstanceState: Bundle?) {
        // The livestream must be in the arguments under livestream_key. On API 33 and above the
        // typed getSerializable overload is used, and below it the deprecated one; a missing
        // value, or one that is not a Livestream, makes the cast throw.
        livestream = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("livestream_key", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("livestream_key")
            }
        } as Livestream
        // livestream is set before super.onCreate, so base-class code that runs during onCreate
        // can already read it.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FwLivestreamPlayerFragmentReplayV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A replay isn't live, so the title bar's live badge is hidden.
        binding.titleBar.liveBadge.visibility = View.GONE
        binding.replaySeekBar.init(player)
        binding.pinnedMessage.init()
        // Playback starts at once only if the fragment is already resumed; otherwise it waits for
        // onVisibilityChanged to report the page as visible.
        videoPlayerView.prepare(playable, autoPlay = isResumed)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) videoPlayerView.play() else videoPlayerView.pause()
    }

    override fun onDestroyView() {
        // The player is stopped and released before the base class tears down its view. _binding
        // is cleared last, because the overridden getters above read the binding.
        videoPlayerView.stop()
        videoPlayerView.release()
        super.onDestroyView()
        _binding = null
    }
}
