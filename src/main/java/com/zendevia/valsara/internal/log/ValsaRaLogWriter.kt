package com.zendevia.valsara.internal.log

import com.zendevia.logger.Logger
import com.zendevia.logger.internal.LoggerImpl

/**
 * The log of the story blocks.
 */
class ValsaRaLogWriter : Logger by LoggerImpl("ValsaRa")
