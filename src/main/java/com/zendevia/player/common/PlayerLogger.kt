package com.zendevia.player.common

import com.zendevia.logger.Logger
import com.zendevia.logger.LoggerFactory

/**
 * The player's log.
 */
class PlayerLogger(logger: Logger = LoggerFactory.INSTANCE.create()) : Logger by logger
