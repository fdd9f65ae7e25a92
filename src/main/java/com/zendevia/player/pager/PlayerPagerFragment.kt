package com.zendevia.player.pager

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.player.ExoPlayerAdapter
import kotlinx.coroutines.launch

/**
 * The embedded player of a story block: the playing element of the block's feed, muted until the
 * viewer unmutes, driven by the block's play and pause. A tap opens the fullscreen player there.
 */
class PlayerPagerFragment : Fragment() {

    private var player: ExoPlayer? = null
    private var playerView: StyledPlayerView? = null
    private var caption: TextView? = null
    private var poster: ImageView? = null

    private val scope: DiScope? get() = ScopeRegistry.find(arguments?.getString(ARG_SCOPE_ID))

    private fun <T> bound(cls: Class<T>, qualifier: String = ""): T? =
        scope?.provideOrNull(createKey(qualifier, cls), ParametersHolder())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val playerMode = bound(PlayerMode::class.java)
        playerView = StyledPlayerView(context).apply {
            useController = false
            resizeMode = if (playerMode == PlayerMode.FULL_BLEED_MODE) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        poster = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        caption = TextView(context).apply { setTextColor(Color.WHITE); setPadding(16, 8, 16, 8) }
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            addView(poster, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(playerView, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(caption, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
            setOnClickListener { openFullscreen() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = bound(PlayerFeedElementRepository::class.java) ?: return
        val sharedViewModel = bound(PlayerSharedViewModel::class.java) ?: return
        val audio = bound(AudioStateObservable::class.java)
        val exoPlayer = ExoPlayer.Builder(view.context).build().also { player = it }
        playerView?.player = exoPlayer
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    val element = repository.getPlayingFeedElement()
                    sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(element))
                    if (sharedViewModel.getRepeatMode() == RepeatMode.NONE) showElement(repository.getPlayingFeedElementIndex() + 1) else exoPlayer.seekTo(0)
                }
            }
        })
        bound(PlayerOrchestrator::class.java)?.setCurrentPlayer(ExoPlayerAdapter(exoPlayer))
        showElement(requireArguments().getInt(ARG_INDEX))
        viewLifecycleOwner.lifecycleScope.launch {
            audio?.isMutedFlow?.collect { muted -> exoPlayer.volume = if (muted) 0f else 1f }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.actionFlow.collect { action ->
                when (action) {
                    PlayerSharedViewModel.Action.StartPlayer,
                    PlayerSharedViewModel.Action.ResumePlayer,
                    PlayerSharedViewModel.Action.EnterViewPort,
                    PlayerSharedViewModel.Action.NotifyValsaRaAttached -> exoPlayer.play()
                    PlayerSharedViewModel.Action.PausePlayer,
                    PlayerSharedViewModel.Action.NotifyValsaRaDetached -> exoPlayer.pause()
                    PlayerSharedViewModel.Action.GotoNext -> showElement(repository.getPlayingFeedElementIndex() + 1)
                    PlayerSharedViewModel.Action.GotoPrevious -> showElement(repository.getPlayingFeedElementIndex() - 1)
                    else -> Unit
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val orchestrator = bound(PlayerOrchestrator::class.java) ?: return
        val element = bound(PlayerFeedElementRepository::class.java)?.getPlayingFeedElement() ?: return
        player?.let { exoPlayer ->
            orchestrator.setCurrentPlayer(ExoPlayerAdapter(exoPlayer))
            if (orchestrator.consumeResyncOnClose()) exoPlayer.seekTo(orchestrator.getPosition(element.elementId))
        }
    }

    override fun onPause() {
        super.onPause()
        bound(PlayerOrchestrator::class.java)?.syncPlayerPosition()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        player = null
        playerView = null
    }

    /**
     * Turns the views' accessibility off while the player is covered, back on after.
     */
    fun enableAccessibility(enable: Boolean) {
        view?.importantForAccessibility =
            if (enable) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    private fun showElement(index: Int) {
        val repository = bound(PlayerFeedElementRepository::class.java) ?: return
        val elements = repository.feedElements.value
        if (index !in elements.indices) return
        val previous = repository.getPlayingFeedElement()
        if (previous != null && index != repository.getPlayingFeedElementIndex()) {
            bound(PlayerSharedViewModel::class.java)?.onEvent(PlayerSharedViewModel.UiEvent.OnFeedPageChanged(previous))
        }
        repository.setPlayingFeedElementIndex(index)
        val element = elements[index]
        caption?.text = element.elementCaption
        poster?.let { target -> element.elementVideoPosterUrl?.let { bound(ImageLoader::class.java)?.load(it, target) } }
        val url = PlayerActivity.playbackUrl(element)
        player?.apply {
            if (url == null) stop() else {
                setMediaItem(MediaItem.fromUri(url))
                prepare()
            }
        }
        bound(PlayerSharedViewModel::class.java)?.setVisibleElement(element.elementId, null)
    }

    private fun openFullscreen() {
        val scope = scope ?: return
        val repository = bound(PlayerFeedElementRepository::class.java) ?: return
        bound(PlayerOrchestrator::class.java)?.reSyncRequiresOnClose()
        @Suppress("UNCHECKED_CAST")
        val launchMode = (bound(Function0::class.java, PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER) as (() -> PlayerLaunchMode)?)?.invoke()
            ?: PlayerLaunchMode.DEFAULT
        startActivity(
            PlayerActivity.getIntent(
                requireContext(),
                scope.scopeId,
                bound(String::class.java, EMBED_INSTANCE_ID_QUALIFIER) ?: scope.scopeId,
                PlayerActivity.EntryPoint.STORY_BLOCK,
                repository.getPlayingFeedElementIndex(),
                launchMode,
            ),
        )
    }

    companion object {
        private const val ARG_SCOPE_ID = "DI_PARENT_SCOPE_ID_ARG"
        private const val ARG_INDEX = "index"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        const val PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER = "PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER"
        const val EMBED_INSTANCE_ID_QUALIFIER = "EMBED_INSTANCE_ID_QUALIFIER"

        fun newInstance(scopeId: String, index: Int) = PlayerPagerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SCOPE_ID, scopeId)
                putInt(ARG_INDEX, index)
            }
        }
    }
}
