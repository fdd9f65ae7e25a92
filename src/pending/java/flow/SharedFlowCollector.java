/*
 * Collector that forwards each value to a SharedFlowSink, passing the suspension marker up when
 * the sink suspends and otherwise returning Unit, whatever the sink returned.
 */
package flow;

import coroutine.CoroutineIntercepts;
import flow.api.FlowCollector;
import flow.channels.SharedFlowSink;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SharedFlowCollector implements FlowCollector {
    private final SharedFlowSink sharedFlow;

    public SharedFlowCollector(SharedFlowSink sharedFlowSink) {
        this.sharedFlow = sharedFlowSink;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        Object emit = this.sharedFlow.emit(obj, continuation);
        return emit == CoroutineIntercepts.getCoroutineSuspended() ? emit : Unit.INSTANCE;
    }
}
