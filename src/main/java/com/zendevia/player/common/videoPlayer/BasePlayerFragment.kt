/*
 * A page fragment that wires its player and controls from injected shared state when its view is
 * created. Flows for mute, picture-in-picture, host actions and story-block fullscreen are
 * collected in the view's lifecycle scope. Only a resumed page answers the host's play and pause
 * actions. onResume makes this page's player the orchestrator's current player and its element the
 * visible one, and bindControls routes the bar and arrow clicks to the shared view model as UI
 * events.
 */
package com.zendevia.player.common.videoPlayer

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.valsara.ValsaRaObservable
import com.zendevia.player.common.widget.close.CloseUiAction
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.launch

/**
 * One page of the player pager: its element's video with the title bar (close, title, mute, more),
 * the play/pause control and the previous and next arrows. The page the pager shows is resumed,
 * the others only started, so a page is visible from onResume to onPause.
 */
abstract class BasePlayerFragment : ScopeAwareFragment() {

    protected val playerOrchestrator: PlayerOrchestrator by lazyInject()

    internal val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    protected val valsaRaObservable: ValsaRaObservable by lazyInject()

    private val valsaRaCommander: ValsaRaCommander by lazyInject()

    private val audioStateObservable: AudioStateObservable by lazyInject()

    private val pipObservable: PipObservable by lazyInject()

    abstract val player: Player

    abstract val pipAwareConstraintLayout: PipAwareConstraintLayout

    abstract val videoTitle: String

    abstract val container: ConstraintLayout

    abstract val closeView: CloseView

    abstract val titleView: TitleView

    abstract val muteToggle: MuteToggleView

    abstract val playPauseController: PlayPauseController?

    abstract val videoPlayerView: VideoPlayerView

    internal abstract val btnMore: MoreView

    abstract val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding

    abstract val feedElement: FeedElement

    /**
     * Defaults to the element's id; a subclass may report another id to setVisibleElement.
     */
    open val feedElementId: String
        get() = feedElement.elementId

    /**
     * The play this page reports: one per page.
     */
    protected val playable: Playable by lazy { feedElement.toPlayable() }

    /**
     * The page came into view ([isVisible]) or went out of it.
     */
    open fun onVisibilityChanged(isVisible: Boolean) {}

    /**
     * The story block holding the page went fullscreen ([isFullscreen]) or back into the block.
     */
    open fun onValsaRaModeChanged(isFullscreen: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here on the orchestrator reads repeat mode from the shared view model for each
        // player it creates.
        playerOrchestrator.playerConfigProvider = playerSharedViewModel
        videoPlayerView.setPlayerInstance(player)
        playerSharedViewModel.bindControls(feedElement, playable, videoTitle, titleView, closeView, muteToggle, btnMore, previousNextPreviousVideoBinding)
        playPauseController?.init(player, playable, videoTitle, valsaRaCommander, null)
        // Each value of the shared mute state is applied to this page's player; the collection
        // ends with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            audioStateObservable.isMutedFlow.collect { player.setMuted(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // In picture-in-picture every child except the video view is hidden, and the same
            // children come back when it ends.
            pipObservable.isInPipModeStateFlow.collect { pipAwareConstraintLayout.onPipModeChanged(it, videoPlayerView) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The story block or the host plays and pauses the page in view.
            playerSharedViewModel.actionFlow.collect { action ->
                if (!isResumed) return@collect
                // Actions that reach a page which is not resumed are dropped, so started but
                // off-screen pages never play. Actions not listed here leave the video untouched.
                when (action) {
                    PlayerSharedViewModel.Action.StartPlayer,
                    PlayerSharedViewModel.Action.ResumePlayer,
                    PlayerSharedViewModel.Action.ResumePlayerOnPIP,
                    PlayerSharedViewModel.Action.EnterViewPort,
                    PlayerSharedViewModel.Action.NotifyValsaRaAttached -> videoPlayerView.play()
                    PlayerSharedViewModel.Action.PausePlayer,
                    PlayerSharedViewModel.Action.NotifyValsaRaDetached -> videoPlayerView.pause()
                    else -> Unit
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The flag passed on is true when the story block is fullscreen or when the player is
            // no story block. So a plain player always gets true, and a collapsed story block gets
            // false.
            valsaRaObservable.isValsaRaFullScreenStateFlow().collect { onValsaRaModeChanged(it || !valsaRaObservable.isValsaRa()) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering the player here lets the orchestrator's position sync read the page now
        // shown. onPause does not unregister it; the next resumed page replaces it.
        playerOrchestrator.setCurrentPlayer(player)
        playerSharedViewModel.setVisibleElement(feedElementId, playable)
        onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onVisibilityChanged(false)
    }
}

/**
 * A page's title bar (title, close, mute, more) and previous and next arrows: each tells the
 * player about [feedElement], whose play is [playable].
 */
internal fun PlayerSharedViewModel.bindControls(
    feedElement: FeedElement,
    playable: Playable,
    title: String,
    titleView: TitleView,
    closeView: CloseView,
    muteToggle: MuteToggleView,
    btnMore: MoreView,
    previousNext: FwPlayerCommonNextPreviousVideoBinding,
) {
    // Every listener below forwards a UI event that carries this page's playable and its id,
    // except more, which carries the feed element.
    titleView.setTitle(title)
    closeView.init { action ->
        when (action) {
            CloseUiAction.OnCloseClicked -> onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked(playable, playable.id))
            CloseUiAction.OnPipClicked -> onEvent(PlayerSharedViewModel.UiEvent.OnPipClicked(playable, playable.id))
            CloseUiAction.OnFullscreenClicked -> onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked(playable, playable.id))
        }
    }
    muteToggle.init()
    btnMore.init()
    btnMore.setOnClickListener { onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(feedElement)) }
    previousNext.prevVideoContainer.setOnClickListener { onEvent(PlayerSharedViewModel.UiEvent.OnPrevClicked(playable, playable.id)) }
    previousNext.nextVideoContainer.setOnClickListener { onEvent(PlayerSharedViewModel.UiEvent.OnNextClicked(playable, playable.id)) }
}
