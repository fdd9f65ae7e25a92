/*
 * Singleton collector whose emit drops every value and returns Unit at once, so it never suspends.
 */
package flow;

import flow.api.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IgnoringCollector implements FlowCollector {

    public static final IgnoringCollector INSTANCE = new IgnoringCollector();

    private IgnoringCollector() {
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
