/*
 * Holds the host's icon choices for the player's close, picture-in-picture, play/pause and details
 * buttons; every level defaults to an empty option, and all of it is Serializable.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage
import java.io.Serializable

/**
 * The icons of the player's buttons; a null icon keeps the SDK's own.
 */
data class PlayerUiOption(
    val closeButtonOption: ButtonOption = ButtonOption(),
    val pipButtonOption: ButtonOption = ButtonOption(),
    val playbackButtonOption: PlaybackButtonOption = PlaybackButtonOption(),
    val videoDetailsOption: VideoDetailsOption = VideoDetailsOption(),
) : Serializable {

    data class ButtonOption(val icon: WidgetImage? = null) : Serializable

    /**
     * Play and pause take separate icons, so one can be replaced while the other keeps the SDK's.
     */
    data class PlaybackButtonOption(val playIcon: WidgetImage? = null, val pauseIcon: WidgetImage? = null) : Serializable

    data class VideoDetailsOption(val buttonIcon: WidgetImage? = null) : Serializable
}
