package app.sync;

import kotlin.coroutines.Continuation;

/** A synchronization primitive. */
public interface Mutex {
    boolean isLocked();

    /** Locks this mutex. */
    Object lock(Object owner, Continuation continuation);

    /** Unlocks this mutex, with the given owner token. */
    void unlock(Object owner);

    static abstract class MutexDefaults {
        /** Default-argument bridge for {@link Mutex#unlock}: bit 0 of {@code mask} selects a null owner. */
        public static void unlock(Mutex mutex, Object owner, int mask, Object handle) {
            // A non-null handle always throws; only a null handle reaches unlock.
            if (handle != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            // Bit 0 replaces any passed owner with null; other mask bits are ignored.
            if ((mask & 1) != 0) {
                owner = null;
            }
            mutex.unlock(owner);
        }
    }
}
