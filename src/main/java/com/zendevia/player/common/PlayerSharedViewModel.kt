/*
 * Coordinates a player pager with playback, analytics reporting and the surrounding ValsaRa and
 * picture-in-picture state. Views pass UiEvent values to onEvent, which turns most of them into
 * one or more of four things: an Action queued on actionFlow for the pages, a host-facing event on
 * events, tracking or finished-video reports, or direct subtitle changes on the current player.
 * Actions are emitted from a main-thread scope that init also uses to collect PiP and ValsaRa
 * fullscreen state. Both destroy and clearValsaRaFullScreenActivityScope cancel that scope, after
 * which queued or later actions are no longer delivered. Callers push in the visible element, the
 * feed size and first/last element ids, which are read back through state flows and getRepeatMode.
 */
package com.zendevia.player.common

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.player.VideoAnalyticsEvent
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.filters.EventFilterDataStore
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.ads.AdsError
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider
import com.zendevia.player.common.valsara.ValsaRaObservable
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.player.state.StartEventStateContainer
import com.zendevia.shopping.ShoppingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PlayerSharedViewModel(
    private val feedResource: FeedResource,
    private val errorReporter: FwErrorReporter,
    private val eventTracker: EventTracker,
    private val playerOrchestrator: PlayerOrchestrator,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val autoPlayOnComplete: Boolean,
    private val enableAutoPauseInValsaRa: Boolean,
    private val isPlayPauseButtonVisible: Boolean,
    private val valsaRaCompactStateProvider: ValsaRaCompactStateProvider,
    private val valsaRaObservable: ValsaRaObservable,
    private val valsaRaCommander: ValsaRaCommander,
    private val pipObservable: PipObservable,
    private val videoFinishedReporter: VideoFinishedReporter,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val videoAnalystsReporter: VideoAnalystsReporter,
    private val eventFilterDataStore: EventFilterDataStore,
    private val startEventStateContainer: StartEventStateContainer,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter
) : PlayerConfigProvider {
    /**
     * SupervisorJob keeps one failing collector or emit from cancelling the others; everything
     * launched here runs on the main thread.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * No replay and no buffer: emit suspends until every current collector has taken the action,
     * and with no collector the action is simply lost.
     */
    private val _actionFlow = MutableSharedFlow<Action>()
    val actionFlow: SharedFlow<Action> = _actionFlow
    /**
     * Starts as an empty id before any element is reported visible; StateFlow does not re-emit
     * when the same id is set again.
     */
    private val _visibleElementId = MutableStateFlow("")
    val visibleElementId: StateFlow<String> = _visibleElementId

    /**
     * What the pager tells the player's host (closed, share, fullscreen) and what it is told
     * (next page, the shopping sheet shown); kept apart from the actions the pages act on.
     */
    private val _events = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    /**
     * Emitted with tryEmit, so up to 16 events can queue for slow collectors; past that, or with
     * no collector at all, an event is dropped because there is no replay.
     */
    val events: SharedFlow<Any> = _events
    /**
     * Only read by getRepeatMode; it stays 0 until setFeedElementsSize is called, so the
     * single-element rule there cannot apply before then.
     */
    private var feedElementsSize = 0

    // Resolved lazily from the global DI scope with an empty qualifier
    private val subtitleHelper: SubtitleHelper by SynchronizedLazyImpl<SubtitleHelper>({
        // Throws IllegalStateException on first access if the global scope has no binding, so
        // subtitle and caption handling fails on that first use.
        GlobalDiScope.provide(createKey("", SubtitleHelper::class.java), ParametersHolder())
            ?: error("No value found for type " + SubtitleHelper::class.java)
    }, null)
    /**
     * Holds the previous ValsaRa fullscreen value so init can detect the switch from fullscreen
     * back to compact.
     */
    private var wasValsaRaInFullscreen = false
    private val _lastFeedItemFlow = MutableStateFlow(FeedElementState())
    val lastFeedItemFlow: Flow<FeedElementState> = _lastFeedItemFlow
    /**
     * Queried on every access, never cached.
     */
    private val isValsaRaCompactView: Boolean
        get() = valsaRaCompactStateProvider.isInCompactValsaRaView()

    /**
     * True only when all four hold, e.g. a Video in the compact ValsaRa view with auto-pause
     * enabled and the play/pause button visible; a Livestream in the same state returns false.
     */
    fun isValsaRaAutoPause(feedElement: FeedElement?): Boolean {
        return isValsaRaCompactView && enableAutoPauseInValsaRa && feedElement is Video && isPlayPauseButtonVisible
    }

    /**
     * Set together with the visible element id by setVisibleElement; null when the visible page
     * has no playable.
     */
    var newestVisiblePlayable: Playable? = null

    fun handleShoppingEvent(event: ShoppingEvent, feedElement: FeedElement) {
        // The mapper may return null for a shopping event it has no analytics counterpart for, in
        // which case nothing reaches the host reporter.
        analyticsEventsMapper.mapShoppingAnalyticsEvent(event, feedElement)?.let {
            hostAppAnalyticsReporter.report(it)
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnPipClicked -> {
                trackCloseFullScreenEvent(event.playable, event.playId)
            }

            is UiEvent.OnCloseClicked -> {
                // The player position is synced before Close is queued; because sendAction only
                // launches the emit, Close reaches collectors after this method returns, while the
                // tracking below runs at once.
                playerOrchestrator.syncPlayerPosition()
                sendAction(Action.Close)
                trackCloseFullScreenEvent(event.playable, event.playId)
            }

            is UiEvent.OnMoreClicked -> {
                sendAction(Action.OpenMore(event.feedElement))
            }

            is UiEvent.OnSubtitleClicked -> {
                onSubtitleClicked(event.feedElement)
            }

            is UiEvent.OnCaptionClicked -> {
                onCaptionClicked(event.feedElement)
            }

            is UiEvent.OnNextClicked -> {
                sendAction(Action.GotoNext)
            }

            is UiEvent.OnPrevClicked -> {
                sendAction(Action.GotoPrevious)
            }

            is UiEvent.OnShoppingClosed -> {
                sendAction(Action.ShoppingClose)
            }

            is UiEvent.OnShoppingOpened -> {
                sendAction(Action.ShoppingOpen)
            }

            is UiEvent.OnSwipeLockRequired -> {
                sendAction(Action.LockSwipe)
            }

            is UiEvent.OnSwipeUnLockRequired -> {
                sendAction(Action.UnlockSwipe)
            }

            is UiEvent.OnVideoPlaybackEnded -> {
                // A null element still gets the VideoEnded action below, just no finished report.
                event.feedElement?.let {
                    sendAnalyticEventVideoCompleted(getVideoInfo(it))
                }
                // The finished report above is sent even for an idle livestream; only the pager
                // action is withheld.
                if (event.feedElement is Livestream && event.feedElement.status == LivestreamStatus.IDLE) {
                    // an idle livestream sends no VideoEnded action
                } else {
                    sendAction(Action.VideoEnded)
                }
            }

            is UiEvent.VideoPagerLoaded -> {
            }

            is UiEvent.VideoPagerLoadingFailed -> {
                sendAction(Action.VideoFeedLoadingFailed)
            }

            is UiEvent.OnVideoFailedToLoad -> {
                sendAction(Action.VideoFailedToLoad(event.feedElementId))
                // Each load failure is both queued for the pages and reported as an error with the
                // same element id.
                errorReporter.report(AdsError.VideoLoadFailed(event.feedElementId))
            }

            is UiEvent.OnFullScreenClicked -> {
                sendAction(Action.NotifyFullScreenClicked)
                trackEnterFullScreenEvent(event.playable, event.playId)
            }

            is UiEvent.OnBackButtonPressed -> {
                playerOrchestrator.syncPlayerPosition()
            }

            is UiEvent.OnPlayerPagerClosed -> {
                // Reports the element the repository says is playing; if none is playing, only the
                // close action is queued.
                playerFeedElementRepository.getPlayingFeedElement()?.let {
                    sendAnalyticEventVideoCompleted(getVideoInfo(it))
                }
                sendAction(Action.OnPlayerPagerClosed)
            }

            is UiEvent.OnResumePlayer -> {
                sendAction(Action.ResumePlayer)
            }

            is UiEvent.OnStartPlayer -> {
                sendAction(Action.StartPlayer)
            }

            is UiEvent.OnEnterViewPort -> {
                sendAction(Action.EnterViewPort)
            }

            is UiEvent.OnPausePlayer -> {
                sendAction(Action.PausePlayer)
            }

            is UiEvent.OnValsaRaAttached -> {
                sendAction(Action.NotifyValsaRaAttached)
            }

            is UiEvent.OnValsaRaDetached -> {
                sendAction(Action.NotifyValsaRaDetached)
            }

            is UiEvent.OnFeedPageChanged -> {
                // The element passed here is the one being left, so paging away counts as
                // finishing it; nothing is sent for null.
                event.feedElement?.let {
                    sendAnalyticEventVideoCompleted(getVideoInfo(it))
                }
            }

            is UiEvent.OnLivestreamCompleted -> {
                sendAnalyticEventVideoCompleted(getVideoInfo(event.streamable))
            }

            is UiEvent.OnResumePlayerOnPiP -> {
                sendAction(Action.ResumePlayerOnPIP)
            }

            is UiEvent.OnSubtitleOpened -> {
                sendAction(Action.SubtitleOpen)
            }

            is UiEvent.OnSubtitleClosed -> {
                sendAction(Action.SubtitleClose)
            }

            is UiEvent.OnPlayerClosed -> {
                sendAnalyticEventVideoCompleted(getVideoInfo(event.feedElement))
                sendAction(Action.OnPlayerPagerClosed)
            }

            is UiEvent.OnShareVideoClicked, is UiEvent.RequestFullscreenMode -> sendEvent(event)
        }
    }

    /**
     * A live caption applies only to a Streamable served by the AGORA provider that is not a
     * replay; any other element uses caption selection instead.
     */
    private fun isLiveCaption(feedElement: FeedElement): Boolean {
        return feedElement is Streamable &&
            feedElement.providerInfo.name == LivestreamProvider.AGORA &&
            feedElement.status != LivestreamStatus.REPLAY
    }

    private fun onCaptionClicked(feedElement: FeedElement) {
        if (isLiveCaption(feedElement)) {
            // toggle ON/OFF
            val currentState = subtitleHelper.getLiveCaptionState()
            subtitleHelper.setCurrentLiveCaptionState(!currentState)
            if (!currentState) {
                // Goes back through onEvent, which only queues the SubtitleOpen or SubtitleClose
                // action.
                onEvent(UiEvent.OnSubtitleOpened)
            } else {
                onEvent(UiEvent.OnSubtitleClosed)
            }
        } else {
            sendAction(Action.OpenCaptionSelection(feedElement))
        }
    }

    private fun onSubtitleClicked(feedElement: FeedElement) {
        val subtitles = when (feedElement) {
            is Video -> feedElement.videoSubtitles
            is Livestream -> feedElement.videoSubtitles
            else -> emptyList()
        }
        // Two or more subtitles open the picker; one subtitle toggles directly; none just reports
        // the subtitles closed. Elements other than Video and Livestream count as having none.
        if (subtitles.size > 1) {
            sendAction(Action.OpenSubtitleSelection(feedElement))
        } else {
            if (subtitles.isNotEmpty()) {
                if (subtitleHelper.isCurrentSubtitleOff()) {
                    // With one subtitle and subtitles currently off, its locale is applied to both
                    // the player and the helper before the player shows subtitles.
                    changeSubtitleLanguage(subtitles.first().locale)
                    playerOrchestrator.getCurrentPlayer()?.changeSubtitleVisibility(true)
                    onEvent(UiEvent.OnSubtitleOpened)
                } else {
                    // An empty language is what this branch stores to mark subtitles as off,
                    // alongside hiding them on the player.
                    changeSubtitleLanguage("")
                    playerOrchestrator.getCurrentPlayer()?.changeSubtitleVisibility(false)
                    onEvent(UiEvent.OnSubtitleClosed)
                }
            } else {
                onEvent(UiEvent.OnSubtitleClosed)
            }
        }
    }

    fun sendEvent(event: Any) {
        // The boolean result of tryEmit is ignored, so a full buffer drops the event silently.
        _events.tryEmit(event)
    }

    private fun sendAction(action: Action) {
        // Emitting from a launched coroutine keeps callers from suspending while collectors are
        // busy; order among several actions sent in a row depends on how these launches are
        // dispatched.
        uiScope.launch {
            _actionFlow.emit(action)
        }
    }

    private fun getVideoInfo(feedElement: FeedElement): VideoInfo {
        // Combines the element with the feed context (type, channel, playlist) and this embed
        // instance id.
        return feedElement.toVideoInfo(
            feedType = feedResourceInfoProvider.getFeedType(),
            channelId = feedResourceInfoProvider.getChannelId(),
            playlistId = feedResourceInfoProvider.getPlaylistId(),
            embedInstanceId = embedInstanceId,
        )
    }

    private fun sendAnalyticEventVideoCompleted(videoInfo: VideoInfo) {
        videoFinishedReporter.report(VideoFinishedEvent(videoInfo))
    }

    private fun changeSubtitleLanguage(language: String) {
        // The player is updated only if one is current, while the helper's stored language is
        // updated either way.
        playerOrchestrator.getCurrentPlayer()?.changeSubtitleLanguage(language)
        subtitleHelper.setCurrentSubtitleLanguage(language)
    }

    fun clearValsaRaFullScreenActivityScope() {
        // Cancels the same scope destroy cancels, so later actions and the init collectors stop as
        // well.
        uiScope.cancel()
    }

    fun destroy() {
        // Releases shared stores and clears the repository before the scope is cancelled.
        videoAnalystsReporter.clear()
        eventFilterDataStore.releaseAll()
        startEventStateContainer.releaseAll()
        playerFeedElementRepository.clearData()
        uiScope.cancel()
    }

    override fun getRepeatMode(): RepeatMode {
        // Example: for a non-single-content feed with autoPlayOnComplete true, a ValsaRa feed of 1
        // element gives ONE and a feed of 3 gives NONE; any single-content resource or disabled
        // auto-play gives ONE regardless of size.
        val isSinglePlayerChannel = feedResource is FeedResource.SingleContent ||
            !autoPlayOnComplete ||
            (
                feedElementsSize == 1 &&
                    valsaRaObservable.isValsaRa()
                )
        return if (isSinglePlayerChannel) {
            RepeatMode.ONE
        } else {
            RepeatMode.NONE
        }
    }

    fun breakHandleLifecycleManuallyState() {
        // The action is only queued, while the commander is notified straight away, so the
        // commander acts before collectors see the action.
        sendAction(Action.OnHandleLifecycleManuallyBreak)
        valsaRaCommander.onHandleAppearanceManuallyStateBreak()
    }

    fun init() {
        // Each call launches another pair of collectors in uiScope, so this is meant to run once
        // per instance.
        pipObservable.isInPipModeStateFlow()
            .onEach { isInPipMode ->
                if (valsaRaObservable.isValsaRa() && !isInPipMode) {
                    // leaving PiP in a story block syncs the player position
                    playerOrchestrator.syncPlayerPosition()
                }
            }.launchIn(uiScope)

        valsaRaObservable.isValsaRaFullScreenStateFlow()
            .onEach { isValsaRaFullscreen ->
                if (!isValsaRaFullscreen && wasValsaRaInFullscreen) {
                    sendAction(
                        Action.RestartLivestreamInCompactValsara()
                    )
                }

                wasValsaRaInFullscreen = isValsaRaFullscreen
            }
            .launchIn(uiScope)
    }

    fun onUpdateFeedElementState() {
        // Missing first or last elements become empty ids; an unchanged pair is not re-emitted
        // because FeedElementState is a data class compared by value.
        _lastFeedItemFlow.tryEmit(
            FeedElementState(
                firstFeedElementId = playerFeedElementRepository.getFirstFeedElement()?.elementId.orEmpty(),
                lastFeedElementId = playerFeedElementRepository.getLastFeedElement()?.elementId.orEmpty()
            )
        )
    }

    fun setFeedElementsSize(size: Int) {
        this.feedElementsSize = size
    }

    fun setVisibleElement(elementId: String, playable: Playable?) {
        // The playable is stored before the id is published, so a collector reacting to the new id
        // already sees the matching playable.
        newestVisiblePlayable = playable
        _visibleElementId.value = elementId
    }

    fun trackCloseFullScreenEvent(playable: Playable?, playId: String) {
        // Without a playable nothing is tracked at all; otherwise the tracker always receives the
        // event, while the analytics reporter receives one only if the mapper produces it.
        if (playable == null) return
        eventTracker.track(
            TrackingEvent.VisitorEvent.OnVideoGoneFullScreen(
                playable,
                playId
            )
        )
        analyticsEventsMapper.mapVideoAnalyticsEvent(
            VideoAnalyticsEvent.OnClickToQuitFullScreen::class,
            playable
        )?.let {
            videoAnalystsReporter.report(it)
        }
    }

    fun trackEnterFullScreenEvent(playable: Playable?, playId: String) {
        // Mirrors trackCloseFullScreenEvent with the enter-fullscreen tracking and analytics
        // events.
        if (playable == null) return
        eventTracker.track(
            TrackingEvent.VisitorEvent.OnVideoEnterFullScreen(
                playable,
                playId
            )
        )
        analyticsEventsMapper.mapVideoAnalyticsEvent(
            VideoAnalyticsEvent.OnClickToFullScreen::class,
            playable
        )?.let {
            videoAnalystsReporter.report(it)
        }
    }

    /**
     * Outgoing commands for the pager and its pages, produced by onEvent and the other entry
     * points and delivered through actionFlow.
     */
    sealed interface Action {
        object OnPlayerPagerClosed : Action
        object Close : Action
        object GotoPrevious : Action
        object GotoNext : Action
        data class OpenMore(val feedElement: FeedElement) : Action
        data class OpenSubtitleSelection(val feedElement: FeedElement) : Action
        data class OpenCaptionSelection(val feedElement: FeedElement) : Action
        object ShoppingClose : Action
        object ShoppingOpen : Action
        object SubtitleOpen : Action
        object SubtitleClose : Action
        object VideoEnded : Action
        object VideoFeedLoadingFailed : Action
        data class VideoFailedToLoad(val feedElementId: String) : Action
        object UnlockSwipe : Action
        object LockSwipe : Action
        object NotifyFullScreenClicked : Action
        object OnHandleLifecycleManuallyBreak : Action
        object ResumePlayer : Action
        object ResumePlayerOnPIP : Action
        object StartPlayer : Action
        object EnterViewPort : Action
        object PausePlayer : Action
        object NotifyValsaRaAttached : Action
        object NotifyValsaRaDetached : Action
        data class NotifyValsaRaFullscreenChanged(val isFullscreen: Boolean) : Action
        /**
         * Queued by init when ValsaRa leaves fullscreen.
         */
        data class RestartLivestreamInCompactValsara(
            val restartMuted: Boolean = false
        ) : Action
        object OpenFullscreenValsaRa : Action
    }

    /**
     * Input from views, handled by onEvent; several carry a playable and playId used only for
     * fullscreen tracking.
     */
    sealed interface UiEvent {
        data class OnPipClicked(val playable: Playable?, val playId: String) : UiEvent
        data class OnCloseClicked(val playable: Playable?, val playId: String) : UiEvent
        data class OnMoreClicked(val feedElement: FeedElement) : UiEvent
        data class OnSubtitleClicked(val feedElement: FeedElement) : UiEvent
        data class OnCaptionClicked(val feedElement: FeedElement) : UiEvent
        data class OnNextClicked(val playable: Playable?, val playId: String) : UiEvent
        data class OnPrevClicked(val playable: Playable?, val playId: String) : UiEvent
        object OnShoppingClosed : UiEvent
        object OnShoppingOpened : UiEvent
        class OnVideoPlaybackEnded(val feedElement: FeedElement?) : UiEvent
        object VideoPagerLoaded : UiEvent
        object VideoPagerLoadingFailed : UiEvent
        data class OnVideoFailedToLoad(val feedElementId: String) : UiEvent
        object OnSwipeLockRequired : UiEvent
        object OnSwipeUnLockRequired : UiEvent
        object OnBackButtonPressed : UiEvent
        object OnResumePlayer : UiEvent
        object OnResumePlayerOnPiP : UiEvent
        object OnStartPlayer : UiEvent
        object OnEnterViewPort : UiEvent
        object OnPausePlayer : UiEvent
        object OnPlayerPagerClosed : UiEvent
        object OnValsaRaAttached : UiEvent
        object OnValsaRaDetached : UiEvent
        class OnFeedPageChanged(val feedElement: FeedElement?) : UiEvent
        class OnLivestreamCompleted(val streamable: Streamable) : UiEvent
        data class OnFullScreenClicked(val playable: Playable?, val playId: String) : UiEvent
        object OnSubtitleOpened : UiEvent
        object OnSubtitleClosed : UiEvent
        class OnPlayerClosed(val feedElement: FeedElement) : UiEvent
        class OnShareVideoClicked(val feedElement: FeedElement, val resultCallback: (String) -> Unit) : UiEvent
        class RequestFullscreenMode(val activity: android.app.Activity) : UiEvent
    }

    sealed interface FeedSwipeDirectionEvent {
        object PushNextPage : FeedSwipeDirectionEvent
    }

    /**
     * The shopping sheet was shown or hidden over the player.
     */
    data class IsSheetVisible(val isVisible: Boolean)

    /**
     * Both ids default to empty, which is also what onUpdateFeedElementState emits when the
     * repository has no elements.
     */
    data class FeedElementState(
        val firstFeedElementId: String = "",
        val lastFeedElementId: String = ""
    )
}
