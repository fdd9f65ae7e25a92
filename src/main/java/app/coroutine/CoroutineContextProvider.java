package app.coroutine;

import kotlin.coroutines.CoroutineContext;

/**
 * Common interface for context using in coroutines
 */
public interface CoroutineContextProvider {
    /**
     * Supplies the context that callers run their coroutines on.
     */
    public CoroutineContext getContext();
}
