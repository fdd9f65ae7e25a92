/*
 * Maps each element of the wrapped flow, expected to be a PollViewModelV2.State, to its
 * isInputTimeout flag and emits that downstream.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation

internal class InputTimeoutFlow(private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>) :
	kotlinx.coroutines.flow.Flow<Any?> {
	override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
		unsafeTransform.collect(object : kotlinx.coroutines.flow.FlowCollector<Any?> {
			override suspend fun emit(value: Any?) {
				// Any element that is not a State fails this cast with ClassCastException, which
				// ends collection.
				return collector.emit((value as PollViewModelV2.State).isInputTimeout)
			}
		})
	}
}
