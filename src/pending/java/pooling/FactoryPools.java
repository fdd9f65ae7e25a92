package pooling;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a pool so that a factory fills it when it is empty and a resetter runs on every release.
 */
public abstract class FactoryPools {
    private static final Resetter<Object> noopResetter =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Implemented by pooled objects whose {@link StateVerifier} is switched off on acquire and on
     * again on release.
     */
    public interface Poolable {
        StateVerifier getVerifier();
    }

    /**
     * Resets an object before it is handed back to the underlying pool.
     *
     * @param <T> T
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Creates new objects when the underlying pool has none available.
     *
     * @param <T> T
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Returns a pool of the given size whose objects are not reset on release.
     */
    public static m1.f_2 simplePool(int size, Factory factory) {
        // Released objects go back into the pool unchanged.
        return withNoopResetter(new m1.g_2(size), factory);
    }

    /**
     * Returns a new pool that can handle {@link List list} objects using the default size of 20.
     */
    public static m1.f_2 listPool() {
        return listPoolOfSize(20);
    }

    /**
     * Returns a new pool of the given size that handles {@link List} objects and clears them on release.
     */
    public static m1.f_2 listPoolOfSize(int size) {
        return createPool(
                new m1.g_2(size),
                new Factory<List>() {
                    @Override
                    public List create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List>() {
                    @Override
                    public void reset(List object) {
                        // Cleared on release so the next acquirer gets an empty list and the old
                        // elements are no longer referenced.
                        object.clear();
                    }
                });
    }

    private static final class ResettingPool implements m1.f_2 {
        private final m1.f_2 pool;
        private final Factory factory;
        private final Resetter resetter;

        ResettingPool(
                m1.f_2 pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();
            // A null from the wrapped pool means it is empty, so a new object is created.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // The message is built but never written to the log.
                    new StringBuilder().append("Created new ").append(result.getClass());
                }
            }
            // The verifier stays off while the object is in use, whether it was pooled or newly
            // created.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setEnabled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            // The verifier is turned back on before the reset, and also when the wrapped pool then
            // refuses the instance.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getVerifier().setEnabled(true);
            }
            resetter.reset(instance);
            // Returns whatever the wrapped pool reports; the object has already been reset by then
            // either way.
            return pool.release(instance);
        }
    }

    private static m1.f_2 withNoopResetter(
            m1.f_2 pool
            , Factory factory) {
        return createPool(pool, factory, getNoopResetter());
    }

    private static m1.f_2 createPool(
            m1.f_2 pool
            , Factory factory
            , Resetter resetter) {
        return new ResettingPool(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static Resetter<Object> getNoopResetter() {
        // One shared instance serves every pool, because it never touches its argument.
        return (Resetter<Object>) noopResetter;
    }

}
