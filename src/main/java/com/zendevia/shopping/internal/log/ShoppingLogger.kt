package com.zendevia.shopping.internal.log

import com.zendevia.logger.Logger
import com.zendevia.logger.LoggerFactory

/**
 * The shopping views' log.
 */
internal class ShoppingLogger(logger: Logger = LoggerFactory.INSTANCE.create()) : Logger by logger
