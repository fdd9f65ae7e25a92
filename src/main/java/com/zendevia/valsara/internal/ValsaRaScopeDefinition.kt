/*
 * Fills a dependency scope for one embedded player instance. It provides the activity, the view
 * options and feed resource, and flags read from the player options. It also builds the feed
 * repository, player orchestrator, state, analytics and the shared player view model, and
 * registers a factory for the block's view model. Bindings are registered under an empty qualifier
 * unless a named one is given, and are looked up through key, which uses the same empty qualifier.
 * Several values, such as the HTTP client, the error reporter and the host analytics reporter, are
 * taken from the global scope when built. The scope's parent is also set to that global scope.
 */
package com.zendevia.valsara.internal

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.PlayerMode
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.locale.LocaleController
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.internal.filters.EventFilterDataStore
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoAnalystsReporter
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.common.valsara.ValsaRaCompactStateProvider
import com.zendevia.player.common.valsara.ValsaRaObservable
import com.zendevia.player.common.valsara.ValsaRaState
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.PlayerPagerFragment
import com.zendevia.player.player.state.StartEventStateContainer
import com.zendevia.sdk.TorbeDexConfig
import com.zendevia.valsara.internal.log.ValsaRaLogWriter
import com.zendevia.viewoptions.ViewOptions

/**
 * The bindings of one story block: its options and feed, its player state and the shared view
 * model its views and its fullscreen player go through; with [isValsaRa] false, the same for the
 * fullscreen player of a feed, which shows the feed's own [repository]. SDK-wide services come
 * from the global scope.
 */
internal class ValsaRaScopeDefinition(
    private val activity: Activity,
    private val embedInstanceId: String,
    private val viewOptions: ViewOptions,
    private val isValsaRa: Boolean = true,
    private val repository: PlayerFeedElementRepository? = null,
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        // Set before any module is added, so the parent link exists when the scope is first used.
        scope.parentScope = GlobalDiScope
        scope.module(imageLoaderModule)
        scope.module {
            val feedResource = viewOptions.baseOption.feedResource
            val playerOption = viewOptions.playerOption
            // Looks up an SDK-wide binding with an empty qualifier and empty parameters. A missing
            // binding fails here with an IllegalStateException, so building any value that calls
            // this needs the SDK to be set up first.
            fun <T> global(cls: Class<T>): T = GlobalDiScope.provideOrNull(createKey("", cls), ParametersHolder())
                ?: throw IllegalStateException("The SDK is not initialized")

            singleProvide(Context::class.java, "") { activity }
            singleProvide(ViewOptions::class.java, "") { viewOptions }
            singleProvide(FeedResource::class.java, "") { feedResource }
            singleProvide(PlayerMode::class.java, "") { playerOption.playerMode }
            // The embed instance id is provided under the player pager's qualifier. The same id is
            // also given directly to the audio state and the shared view model below.
            singleProvide(String::class.java, PlayerPagerFragment.EMBED_INSTANCE_ID_QUALIFIER) { embedInstanceId }
            // This scope is used only by views, never by Compose, so the flag is fixed to false.
            singleProvide(Boolean::class.javaObjectType, "USED_ON_JETPACK_COMPOSE_QUALIFIER") { false }
            singleProvide(Boolean::class.javaObjectType, "STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER") { playerOption.autoplay }
            // The binding is a function that returns the launch mode, not the mode itself, so it
            // is registered under the Function0 type.
            singleProvide(Function0::class.java, PlayerPagerFragment.PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER) { { PlayerLaunchMode.DEFAULT } }
            singleProvide(PlayerFeedElementRepository::class.java, "") {
                // A repository passed in, as for a feed's fullscreen player, is used as is.
                // Otherwise a new one is made for this block's feed resource over a repository
                // using the global HTTP client.
                repository ?: PlayerFeedElementRepository(feedResource, FeedRepository(global(HttpClient::class.java)))
            }
            // The orchestrator is resolved from this scope's repository binding, so it works on
            // the same repository object that the view model factory below gets.
            singleProvide(PlayerOrchestrator::class.java, "") { PlayerOrchestrator(provide(key(PlayerFeedElementRepository::class.java), this)) }
            singleProvide(MoreOptionsViewHelper::class.java, "") { MoreOptionsViewHelper() }
            singleProvide(PipObservable::class.java, "") {
                // PiP is offered only where the phone has it; elsewhere the corner button closes the player
                PipObservable(playerOption.enablePipMode && activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
            }
            singleProvide(AudioStateObservable::class.java, "") {
                // Each embed starts muted or not from the global config. The global audio manager
                // lets this instance's audio be handled together with the others, keyed by its id.
                AudioStateObservable(global(TorbeDexConfig::class.java).muteOnLaunch, global(GlobalAudioManager::class.java), embedInstanceId)
            }
            singleProvide(LocaleController::class.java, "") { LocaleController() }
            // The provider is resolved from the LocaleController binding instead of a new object,
            // so code reading the locale sees the controller's changes.
            singleProvide(LocaleProvider::class.java, "") { provide(key(LocaleController::class.java), this) }
            singleProvide(ValsaRaLogWriter::class.java, "") { ValsaRaLogWriter() }
            singleProvide(ParentScopeHolder::class.java, "") { ParentScopeHolder() }
            // The error observable and the fullscreen state holder are taken from the global
            // scope, so every embed shares them.
            singleProvide(FwErrorObservable::class.java, "") { global(FwErrorObservable::class.java) }
            singleProvide(FullscreenStateHolder::class.java, "") { global(FullscreenStateHolder::class.java) }
            // A single state object backs three interfaces, as the observable, the compact state
            // provider and the commander. It is also passed directly to the shared view model, so
            // commands and observed state always refer to the same object.
            val valsaRaState = ValsaRaState(isValsaRa = isValsaRa)
            singleProvide(ValsaRaObservable::class.java, "") { valsaRaState }
            singleProvide(ValsaRaCompactStateProvider::class.java, "") { valsaRaState }
            singleProvide(ValsaRaCommander::class.java, "") { valsaRaState }
            singleProvide(EventFilterDataStore::class.java, "") { EventFilterDataStore(global(HttpClient::class.java)) }
            singleProvide(EventTracker::class.java, "") {
                // The tracker is built from the global HTTP client, this scope's event filter
                // store and the story block log writer.
                EventTracker(global(HttpClient::class.java), provide(key(EventFilterDataStore::class.java), this), provide(key(ValsaRaLogWriter::class.java), this))
            }
            singleProvide(AnalyticsEventsMapper::class.java, "") { AnalyticsEventsMapper() }
            singleProvide(VideoAnalystsReporter::class.java, "") { VideoAnalystsReporter(global(HostAppAnalyticsReporter::class.java)) }
            singleProvide(PlayerSharedViewModel::class.java, "") {
                // The same host reporter goes to both the video-finished reporter and the view
                // model.
                val host = global(HostAppAnalyticsReporter::class.java)
                PlayerSharedViewModel(
                    feedResource = feedResource,
                    errorReporter = global(FwErrorReporter::class.java),
                    eventTracker = provide(key(EventTracker::class.java), this),
                    playerOrchestrator = provide(key(PlayerOrchestrator::class.java), this),
                    playerFeedElementRepository = provide(key(PlayerFeedElementRepository::class.java), this),
                    autoPlayOnComplete = playerOption.autoPlayOnComplete,
                    enableAutoPauseInValsaRa = !playerOption.autoplay,
                    isPlayPauseButtonVisible = playerOption.showPlayPauseButtonInReplay,
                    valsaRaCompactStateProvider = valsaRaState,
                    valsaRaObservable = valsaRaState,
                    valsaRaCommander = valsaRaState,
                    pipObservable = provide(key(PipObservable::class.java), this),
                    videoFinishedReporter = VideoFinishedReporter(host),
                    embedInstanceId = embedInstanceId,
                    feedResourceInfoProvider = FeedResourceInfoProvider(feedResource),
                    analyticsEventsMapper = provide(key(AnalyticsEventsMapper::class.java), this),
                    videoAnalystsReporter = provide(key(VideoAnalystsReporter::class.java), this),
                    eventFilterDataStore = provide(key(EventFilterDataStore::class.java), this),
                    startEventStateContainer = StartEventStateContainer(),
                    hostAppAnalyticsReporter = host,
                )
            }
            // The entry for the view model key holds a ViewModelProvider.Factory, not the view
            // model itself. Its create ignores modelClass and always returns a ValsaRaViewModel,
            // cast to the requested type.
            factories[createKey("", ValsaRaViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T = ValsaRaViewModel(
                        provide(key(PlayerFeedElementRepository::class.java), paramsHolder),
                        provide(key(PlayerSharedViewModel::class.java), paramsHolder),
                    ) as T
                }
            }
        }
    }

    /**
     * Uses the empty qualifier that every unnamed binding above is registered under.
     */
    private fun <T> key(cls: Class<T>): Key<T> = createKey("", cls)
}
