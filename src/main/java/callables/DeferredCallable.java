/*
 * Keeps the given Callable unchanged in a package-visible final field; nothing here calls it.
 */
package callables;

import reactive.Single;

import java.util.concurrent.Callable;

public final class DeferredCallable extends Single {
    final Callable callable;
    public DeferredCallable(Callable supplier) {
        this.callable = supplier;
    }

}
