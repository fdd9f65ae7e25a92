/*
 * Integer state on a SharedFlowBase whose constructor emits the initial value; reads and updates
 * lock this instance.
 */
package flow;

import flow.api.MutableStateFlow;
import flow.api.SharedFlowBase;
import flow.channels.BufferOverflow;

final class MutableStateFlowImpl extends SharedFlowBase implements MutableStateFlow {
    public MutableStateFlowImpl(int initialValue) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
        tryEmit(initialValue);
    }

    @Override
    public Integer getValue() {
        Integer num;
        synchronized (this) {
            num = ((Number) currentValue()).intValue();
        }
        return num;
    }

    /**
     * Read, add and emit share one lock, so two concurrent calls cannot both start from the same
     * old value; 5 with delta 3 emits 8.
     */
    public final boolean addValue(int delta) {
        boolean tryEmit;
        synchronized (this) {
            tryEmit = tryEmit(((Number) currentValue()).intValue() + delta);
        }
        return tryEmit;
    }
}
