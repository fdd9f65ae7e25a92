/*
 * Turns a reported CorruptionException straight back into a thrown exception instead of
 * recovering.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import kotlin.coroutines.Continuation;

public final class RethrowingCorruptionHandler implements t1.a_2 {
    @Override
    public Object a(CorruptionException corruptionException, Continuation continuation) {
        // rethrow never returns, and the throw keyword lets the compiler treat this path as
        // ending.
        throw rethrow(corruptionException);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original exception is thrown
        // unchanged.
        throw (T) thrown;
    }
}
