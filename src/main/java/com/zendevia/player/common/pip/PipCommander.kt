package com.zendevia.player.common.pip

import com.zendevia.error.player.PipEnterError

/**
 * Puts the open player into picture-in-picture.
 */
fun interface PipCommander {
    fun enterPip(onEnterPipModeError: (PipEnterError) -> Unit)
}
