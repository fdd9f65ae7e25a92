package concurrency;

import executor.PoolType;

/**
 * Maps each pool type's ordinal to the case index used when switching on it.
 */
public abstract class PoolSizeMapping {
    public static final int[] POOL_TYPE_CASES;

    static {
        // Any PoolType ordinal not assigned below stays 0.
        int[] cases = new int[PoolType.values().length];
        // Case values start at 1 and follow the order of the assignments below.
        cases[PoolType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        cases[PoolType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        cases[PoolType.SCHEDULED_POOL.ordinal()] = 3;
        POOL_TYPE_CASES = cases;
    }
}
