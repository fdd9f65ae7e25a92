/*
 * Holds two static, insertion-ordered task sets; only the running set is reachable, and it is
 * returned directly for callers to change.
 */
package concurrency;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Singleton holding two shared task sets.
 */
public final class PoolRegistry {
    public static final PoolRegistry INSTANCE = new PoolRegistry();
    private static final Set<Object> pendingTasks = new LinkedHashSet<>();
    private static final Set<Object> runningTasks = new LinkedHashSet<>();

    private PoolRegistry() {}

    public final Set<Object> getRunningTasks() {
        return runningTasks;
    }
}
