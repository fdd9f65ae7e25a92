/*
 * Creates MutexImpl-backed Mutex instances and holds marker singletons; noOwner is shared through
 * its getter, so identity comparisons against it see one object.
 */
package app.sync;

import concurrency.Marker;

public abstract class MutexKt {
    private static final Marker noOwner = new Marker("NO_OWNER");
    private static final Marker alreadyLockedByOwner = new Marker("ALREADY_LOCKED_BY_OWNER");

    public static final Mutex createMutex(boolean locked) {
        return new MutexImpl(locked);
    }

    /** Default-argument bridge: bit 0 of {@code mask} means {@code locked} was omitted. */
    public static Mutex createMutex(boolean locked, int mask, Object handle) {
        // With mask 1 and locked true an unlocked mutex is still made; mask 0 keeps the caller's
        // value, and handle is never read.
        if ((mask & 1) != 0) {
            locked = false;
        }
        return createMutex(locked);
    }

    public static final Marker getNoOwner() {
        return noOwner;
    }
}
