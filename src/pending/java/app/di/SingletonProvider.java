package app.di;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the value returned from a specified provider.
 */
public final class SingletonProvider implements Provider {
    /**
     * Marks the unset state. A null from the delegate is memoized like any other value, because
     * only this sentinel counts as unset.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider delegate;
    private volatile Object instance = UNINITIALIZED;

    /**
     * Instances come only from of(), which does not wrap a SingletonProvider again.
     */
    private SingletonProvider(Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // A single read should give us the result as long as it is initialized
        Object localInstance = instance;

        // Fast path: once set, a single volatile read returns the value without taking the lock.
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the value
                // between the first check and acquiring the lock.
                localInstance = instance;
                if (localInstance
                        == UNINITIALIZED) {
                    Object result = delegate.get();
                    instance = localInstance = checkReentrant(instance, result);
                    // Null out the reference to the provider. We are never going to need it again, so we
                    // can make it eligible for GC.
                    delegate = null;
                }
            }
        }
        return localInstance;
    }

    /**
     * Fails when a recursive call has already stored a different result.
     */
    public static Object checkReentrant(final Object currentInstance, final Object newInstance) {
        // Storing the same object again passes; only a different object fails.
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    public static Provider of(final Provider delegate) {
        ProviderChecks.checkProvider(delegate);
        // An already memoizing provider is not wrapped again
        return delegate instanceof app.di.SingletonProvider
                ? delegate
                : new SingletonProvider(delegate);
    }
}
