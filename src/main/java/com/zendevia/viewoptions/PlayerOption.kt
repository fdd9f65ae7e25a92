package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import java.io.Serializable

/**
 * How the fullscreen player behaves.
 *
 * @property autoPlayOnComplete go on to the next video at the end, else play the same one again
 * @property sdkHandleCtaButtonClick the player opens the call-to-action's page itself, else it
 * only tells the app's [com.zendevia.shopping.Shopping.OnCtaButtonClickListener]
 */
data class PlayerOption(
    val playerMode: PlayerMode = PlayerMode.FIT_MODE,
    val autoplay: Boolean = true,
    val autoPlayOnComplete: Boolean = true,
    val showFireworkLogo: Boolean = true,
    val logoConfig: LogoConfig = LogoConfig.NoLogo,
    val shareBaseUrl: String? = null,
    val showShareButton: Boolean = true,
    val showMuteButton: Boolean = true,
    val showPlayPauseButtonInReplay: Boolean = true,
    val enablePipMode: Boolean = true,
    val sdkHandleCtaButtonClick: Boolean = true,
) : Serializable {

    class Builder {
        private var option = PlayerOption()

        fun playerMode(playerMode: PlayerMode) = apply { option = option.copy(playerMode = playerMode) }
        fun autoplay(autoplay: Boolean) = apply { option = option.copy(autoplay = autoplay) }
        fun autoPlayOnComplete(next: Boolean) = apply { option = option.copy(autoPlayOnComplete = next) }
        fun showFireworkLogo(show: Boolean) = apply { option = option.copy(showFireworkLogo = show) }
        fun shareBaseUrl(url: String) = apply { option = option.copy(shareBaseUrl = url) }
        fun showShareButton(show: Boolean) = apply { option = option.copy(showShareButton = show) }
        fun showMuteButton(show: Boolean) = apply { option = option.copy(showMuteButton = show) }
        fun showPlayPauseButtonInReplay(show: Boolean) = apply { option = option.copy(showPlayPauseButtonInReplay = show) }
        fun enablePipMode(enable: Boolean) = apply { option = option.copy(enablePipMode = enable) }
        fun sdkHandleCtaButtonClick(handle: Boolean) = apply { option = option.copy(sdkHandleCtaButtonClick = handle) }
        fun build() = option
    }
}
