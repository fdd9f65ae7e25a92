/*
 * A Single that is also a Callable, returning the same value passed to its constructor on every
 * call.
 */
package callables;

import reactive.Single;

import java.util.concurrent.Callable;

public final class ConstantCallable extends Single implements Callable {
    private final Object value;
    public ConstantCallable(Object value) {this.value=value;}

    @Override
    public Object call() {
        return value;
    }
}
