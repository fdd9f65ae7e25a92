package com.zendevia.ads.player

import com.zendevia.ads.player.fwai.internal.FwaiVideoPlayerViewModel
import com.zendevia.ads.player.ima.internal.ImaViewModel
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.logger.Logger
import com.zendevia.player.common.PlayerLogger
import com.zendevia.viewoptions.ViewOptions
import java.util.UUID

/**
 * Whether a page is in view.
 */
fun interface VisibilityProvider {
    fun isVisible(): Boolean
}

/**
 * The scope of the page of [video] with an ad before it, under the pager's scope: its play id, the
 * player mode of the feed's options, the logger its ad events go to and its view model, made from
 * the [BeforeVideoAd] the page hands it.
 */
internal fun imaAdsPlayerFeatureScope(video: Video): DiScope = scope {
    module {
        singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
        singleProvide(Video::class.java, "") { video }
        singleProvide(PlayerMode::class.java, "") {
            provide(createKey("", ViewOptions::class.java), ParametersHolder()).playerOption.playerMode
        }
        singleProvide(Logger::class.java, "REMOTE_LOGGER_QUALIFIER") { PlayerLogger() }
        viewModel<ImaViewModel> { ImaViewModel(get(BeforeVideoAd::class.java)) }
    }
}

/**
 * The scope of the page of an ad between videos, under the pager's scope: its view model, made from
 * the [BetweenVideoAd] the page hands it.
 */
internal fun getFwaiAdsPlayerFeatureScope(): DiScope = scope {
    module {
        viewModel<FwaiVideoPlayerViewModel> { FwaiVideoPlayerViewModel(get(BetweenVideoAd::class.java)) }
    }
}
