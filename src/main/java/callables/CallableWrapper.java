/*
 * Keeps the Callable it is given in a package-visible final field, as a Single.
 */
package callables;

import reactive.Single;

import java.util.concurrent.Callable;

public final class CallableWrapper extends Single {
    final Callable callable;
    public CallableWrapper(Callable callable) {
        this.callable=callable;
    }
}
