package com.zendevia.player.pager.livestreamplayer.internal.log

import com.zendevia.logger.Logger
import com.zendevia.logger.internal.LoggerImpl

/**
 * The livestream player's log.
 */
internal class LivestreamLogger : Logger by LoggerImpl("Livestream")
