/*
 * Result of starting poll event observation: either a flow of PollEvent values to collect, or a
 * failure message with an optional cause.
 */
package com.zendevia.player.common.widget.poll.domain

import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.Flow

internal sealed interface ObservePollEventsResult {

    class Success(val pollEventsFlow: Flow<PollEvent>) : ObservePollEventsResult

    class Failed(
        val message: String,
        val throwable: Throwable?
    ) : ObservePollEventsResult
}
