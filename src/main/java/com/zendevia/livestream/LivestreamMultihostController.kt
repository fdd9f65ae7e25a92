package com.zendevia.livestream

import kotlinx.coroutines.flow.Flow

/**
 * A livestream player with several hosts, whose speech it captions.
 */
interface LivestreamMultihostController {
    val transcriptionStringState: Flow<String>?
}
