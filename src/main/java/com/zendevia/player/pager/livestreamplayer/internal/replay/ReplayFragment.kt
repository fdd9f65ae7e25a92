package com.zendevia.player.pager.livestreamplayer.internal.replay

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.playpause.PlayPauseView
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarView
import com.zendevia.player.player.Player
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import java.util.UUID
import com.zendevia.uikit.R
import java.io.Serializable

/**
 * The page of a livestream that has ended: its replay plays as a video, with play and pause.
 */
internal class ReplayFragment : BasePlayerFragment() {

    private lateinit var livestream: Livestream

    /**
     * The page's own scope holds its play id, as a video page's does, for its play and pause.
     */
    override val scope: DiScope by lazy {
        scope { module { singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() } } }
    }
    private var root: View? = null
    private var titleBar: FwPlayerCommonLayoutTitleBarBinding? = null

    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(livestream.id, videoPlayerView) }
    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = root!!.requireViewById(R.id.pip_aware_container)
    override val videoTitle: String get() = livestream.caption.orEmpty()
    override val container: ConstraintLayout get() = root!!.requireViewById(R.id.container)
    override val closeView: CloseView get() = titleBar!!.close
    override val titleView: TitleView get() = titleBar!!.title
    override val muteToggle: MuteToggleView get() = titleBar!!.muteToggle
    override val playPauseController: PlayPauseController get() = root!!.requireViewById<PlayPauseView>(R.id.play_pause)
    override val videoPlayerView: VideoPlayerView get() = root!!.requireViewById(R.id.video_view)
    override val btnMore: MoreView get() = titleBar!!.more
    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = FwPlayerCommonNextPreviousVideoBinding.bind(root!!.requireViewById(R.id.previous_next_video_layout))
    override val feedElement: FeedElement get() = livestream

    override fun onCreate(savedInstanceState: Bundle?) {
        livestream = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("livestream_key", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("livestream_key")
            }
        } as Livestream
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_player_pager__fragment_video, container, false).also {
            root = it
            titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(it.requireViewById(R.id.title_bar))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.caption).text = getString(R.string.fw_player_common__livestream_replay)
        val seekBar = SeekBarView(requireContext()).apply { id = R.id.replay_seek_bar }
        container.addView(seekBar, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomToTop = R.id.caption
        })
        seekBar.init(player)
        videoPlayerView.prepare(playable, autoPlay = isResumed)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) videoPlayerView.play() else videoPlayerView.pause()
    }

    override fun onDestroyView() {
        videoPlayerView.stop()
        videoPlayerView.release()
        super.onDestroyView()
        root = null
        titleBar = null
    }
}
