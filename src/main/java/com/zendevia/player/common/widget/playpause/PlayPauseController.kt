/*
 * A single init call gives the control its playback controller, the playable, its caption, an
 * optional commander and an optional extra click callback; what the control does with them is up
 * to each implementer.
 */
package com.zendevia.player.common.widget.playpause

import com.zendevia.player.common.Playable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.player.controller.PlayerPlaybackController

/**
 * A control that plays and pauses the page's player.
 */
interface PlayPauseController {
    fun init(
        playbackController: PlayerPlaybackController,
        playable: Playable,
        caption: String,
        valsaRaCommander: ValsaRaCommander?,
        playPauseClickListener: (() -> Unit)?,
    )
}
