/*
 * Maps each PollViewModelV2.State from the wrapped flow to its isVoteVisible flag and emits that
 * downstream.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

internal class VoteVisibleFlow(private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>) :
    kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        unsafeTransform.collect(object : kotlinx.coroutines.flow.FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Any element that is not a State fails this cast with ClassCastException, ending
                // collection.
                return collector.emit((value as PollViewModelV2.State).isVoteVisible)
            }
        })
    }
}
