/*
 * Builds the dependency scope for one livestream page from a single module. The module first binds
 * the livestream itself, its id, fixed flags and a LivestreamChannel for the stream. It then binds
 * repositories and use cases that read through that channel, two of which share one IO coroutine
 * scope. Last, it fills the module's factories map with one TypeFactory per widget view model,
 * keyed by the view model's class. Each TypeFactory yields a ViewModelProvider.Factory whose view
 * model pulls its dependencies through the local get when it is created. Context and HttpClient
 * are read through the same lookup but are bound outside this module.
 */
package com.zendevia.player.pager.livestreamplayer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.channelconn.LivestreamChannel
import com.zendevia.channelconn.username.UsernameStorage
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.player.PlayerVersion
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamImpl
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamViewModel
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.internal.details.data.LivestreamDetailsRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.announcement.data.AnnouncementRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.PausedViewModelFactoryProvider
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.data.PausedRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation.PausedViewModel
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.username.data.UsernameRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation.TriviaGiveawayViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.SeekBarViewModelFactoryProvider
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarViewModel
import com.zendevia.player.common.widget.link.domain.usecase.ObserveLinkUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.link.LinkViewModelTypeFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.link.data.LinkRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.link.presentation.LinkViewModel
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownFactory
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownViewModel
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.AnnouncementViewModelFactoryBuilder
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.ChatInputViewModelTypeFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.ChatMessagesViewModelTypeFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.EmojisViewModelV2TypeFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.PinMessageViewModelTypeFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data.ChatMessagesRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModelV2
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.HeartViewModelTypeFactory
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollEventsRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation.PollViewModelV2
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.HighlightProductEventsRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data.HeartRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.UpdateUsernameFactoryProvider
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase.UpdateUsernameUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.ViewerCountFactory
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data.ViewerCountRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation.ViewerCountViewModel
import com.zendevia.storage.KeyValueStorage
import com.zendevia.uikit.util.KeyboardUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope of one livestream's page: its channel, repositories and the factories of its widgets'
 * view models. Its parent is the player's scope (context, locale, picture in picture, analytics).
 */
internal fun livestreamScope(livestream: Livestream): DiScope = scope {
    module {
        // Looks a binding up by the key createKey builds from the qualifier and class, with an
        // empty ParametersHolder. The default qualifier "" matches the "" used by the unqualified
        // registrations below, so get(X::class.java) finds them, while a qualified binding such as
        // the feedElementId string needs its qualifier passed.
        fun <T> get(cls: Class<T>, qualifier: String = ""): T = provide(createKey(qualifier, cls), ParametersHolder())
        // One scope on Dispatchers.IO, handed to the details repository and to SendHeartUseCase;
        // with a SupervisorJob, a failing child coroutine does not cancel its siblings or the
        // scope.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // The same livestream object answers requests for both Livestream and Streamable.
        singleProvide(Livestream::class.java, "") { livestream }
        singleProvide(Streamable::class.java, "") { livestream }
        // The qualifier keeps this String apart from any other String binding, so requests must
        // pass "feedElementId".
        singleProvide(String::class.java, "feedElementId") { livestream.id }
        // Under this qualifier the replay flag resolves to false for every consumer of this scope.
        singleProvide(Boolean::class.java, "LIVESTREAM_IS_REPLAY_QUALIFIER") { false }
        singleProvide(PlayerVersion::class.java, "") { PlayerVersion.V2 }
        singleProvide(VideoInfo::class.java, "") { livestream.toVideoInfo("livestream", null, null, "") }
        singleProvide(LivestreamImpl::class.java, "") { LivestreamImpl() }
        singleProvide(LivestreamLogger::class.java, "") { LivestreamLogger() }
        singleProvide(TimeHelper::class.java, "") { TimeHelper() }
        // The livestream id selects the channel, and the username store sits on a KeyValueStorage
        // over the Context. The repositories and use cases below, and several view models, take
        // their channel from this binding.
        singleProvide(LivestreamChannel::class.java, "") {
            LivestreamChannel(livestream.id, UsernameStorage(KeyValueStorage(get(Context::class.java))))
        }
        // Gets an API over the HttpClient, the detail mapper, the livestream id and the shared IO
        // scope.
        singleProvide(LivestreamDetailsRepository::class.java, "") {
            LivestreamDetailsRepositoryImpl(LivestreamDetailsApi(get(HttpClient::class.java)), LivestreamDetailMapper(), livestream.id, coroutineScope)
        }
        // Chat messages, hearts, viewer count, announcements and paused state all read from the
        // same channel binding.
        singleProvide(ChatMessagesRepository::class.java, "") { ChatMessagesRepositoryImpl(get(LivestreamChannel::class.java)) }
        singleProvide(HeartRepository::class.java, "") { HeartRepositoryImpl(get(LivestreamChannel::class.java)) }
        // Receives the shared IO scope alongside the channel.
        singleProvide(SendHeartUseCase::class.java, "") { SendHeartUseCase(get(LivestreamChannel::class.java), coroutineScope) }
        // Also takes the scope's LivestreamLogger; UpdateUsernameUseCase below wraps this
        // repository.
        singleProvide(UsernameRepository::class.java, "") {
            UsernameRepositoryImpl(livestream.id, get(LivestreamChannel::class.java), get(LivestreamLogger::class.java))
        }
        singleProvide(UpdateUsernameUseCase::class.java, "") { UpdateUsernameUseCase(get(UsernameRepository::class.java)) }
        singleProvide(ViewerCountRepository::class.java, "") { ViewerCountRepositoryImpl(get(LivestreamChannel::class.java)) }
        singleProvide(AnnouncementRepository::class.java, "") { AnnouncementRepositoryLiveImpl(get(LivestreamChannel::class.java)) }
        singleProvide(PausedRepository::class.java, "") { PausedRepositoryImpl(get(LivestreamChannel::class.java)) }
        // Registered under its concrete class so that the two interface bindings below can resolve
        // to it through get.
        singleProvide(HighlightProductEventsRepositoryLiveImpl::class.java, "") { HighlightProductEventsRepositoryLiveImpl(get(LivestreamChannel::class.java)) }
        // Reachable only with the HIGHLIGHT_PRODUCT_EVENTS_REPOSITORY qualifier, because the key
        // includes it; an unqualified request for HighlightProductEventsRepository does not match
        // this binding.
        singleProvide(HighlightProductEventsRepository::class.java, "HIGHLIGHT_PRODUCT_EVENTS_REPOSITORY") { get(HighlightProductEventsRepositoryLiveImpl::class.java) }
        // Sold-out events come from the same concrete binding, unqualified, so both interfaces are
        // backed by whatever that binding yields.
        singleProvide(SoldOutProductEventsRepository::class.java, "") { get(HighlightProductEventsRepositoryLiveImpl::class.java) }
        // Pairs the channel with a PollInteractedDataStore over its own KeyValueStorage on the
        // Context.
        singleProvide(PollEventsRepository::class.java, "") {
            PollEventsRepositoryLiveImpl(get(LivestreamChannel::class.java), PollInteractedDataStore(KeyValueStorage(get(Context::class.java))))
        }
        // The live link repository is built inline and has no binding of its own, so only the use
        // case that wraps it can be requested.
        singleProvide(ObserveLinkUseCase::class.java, "") { ObserveLinkUseCase(LinkRepositoryLiveImpl(get(LivestreamChannel::class.java))) }
        factoryProvide(KeyboardUtils::class.java, "") { KeyboardUtils() }

        // Captured here because inside the anonymous objects below, this refers to those objects
        // rather than the module; the class-specific factories take it to resolve their own
        // dependencies.
        val module: DiModule = this
        // Keyed by view model class with an empty qualifier. build ignores its ParametersHolder
        // and create ignores modelClass, so this factory returns a LivestreamViewModel whatever
        // class is asked for; it must be used only through this key.
        factories[createKey("", LivestreamViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
            override fun build(paramsHolder: ParametersHolder) = object : ViewModelProvider.Factory {
                // The cast to T cannot be checked at runtime because T is erased, so a mismatch
                // would surface only where the result is used.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    LivestreamViewModel(livestream, get(LivestreamChannel::class.java)) as T
            }
        }
        // The heart and chat input factories also take PlayerVersion.V2, in a different argument
        // position for each.
        factories[createKey("", HeartViewModel::class.java)] = HeartViewModelTypeFactory(module, PlayerVersion.V2)
        factories[createKey("", ChatInputViewModel::class.java)] = ChatInputViewModelTypeFactory(PlayerVersion.V2, module)
        // These factory classes receive the module and resolve their view models' dependencies
        // from it.
        factories[createKey("", EmojisViewModelV2::class.java)] = EmojisViewModelV2TypeFactory(module)
        factories[createKey("", UpdateUsernameViewModel::class.java)] = UpdateUsernameFactoryProvider(module)
        factories[createKey("", ViewerCountViewModel::class.java)] = ViewerCountFactory(module)
        factories[createKey("", AnnouncementViewModel::class.java)] = AnnouncementViewModelFactoryBuilder(module)
        factories[createKey("", PausedViewModel::class.java)] = PausedViewModelFactoryProvider(module)
        factories[createKey("", ChatMessagesViewModel::class.java)] = ChatMessagesViewModelTypeFactory(module)
        factories[createKey("", PinMessageViewModel::class.java)] = PinMessageViewModelTypeFactory(module)
        factories[createKey("", CountDownViewModel::class.java)] = CountDownFactory(module)
        factories[createKey("", LinkViewModel::class.java)] = LinkViewModelTypeFactory(module)
        factories[createKey("", SeekBarViewModel::class.java)] = SeekBarViewModelFactoryProvider(module)
        // Each create call builds a new KeyValueStorage over the Context for the trivia view
        // model, next to the channel binding.
        factories[createKey("", TriviaGiveawayViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
            override fun build(paramsHolder: ParametersHolder) = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = TriviaGiveawayViewModel(get(LivestreamChannel::class.java), KeyValueStorage(get(Context::class.java))) as T
            }
        }
        // LiveViewModel takes no dependencies from the scope.
        factories[createKey("", LiveViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
            override fun build(paramsHolder: ParametersHolder) = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveViewModel() as T
            }
        }
        // Reads the PollEventsRepository binding, so polls use the live repository registered
        // above.
        factories[createKey("", PollViewModelV2::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
            override fun build(paramsHolder: ParametersHolder) = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = PollViewModelV2(get(PollEventsRepository::class.java)) as T
            }
        }
    }
}
