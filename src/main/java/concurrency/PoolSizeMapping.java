package concurrency;

import app.threading.ThreadPoolType;

/**
 * Maps each pool type's ordinal to the case index used when switching on it.
 */
public abstract class PoolSizeMapping {
    public static final int[] POOL_TYPE_CASES;

    static {
        // Any PoolType ordinal not assigned below stays 0.
        int[] cases = new int[ThreadPoolType.values().length];
        // Case values start at 1 and follow the order of the assignments below.
        cases[ThreadPoolType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        cases[ThreadPoolType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        cases[ThreadPoolType.SCHEDULED_POOL.ordinal()] = 3;
        POOL_TYPE_CASES = cases;
    }
}
