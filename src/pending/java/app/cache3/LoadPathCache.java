package app.cache3;

import androidx.collection.a_2;

import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.engine.q_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import p3.g_2;

import app.io2.MultiClassKey;

/**
 * A cache for storing loadPaths for given data/resource/transcode class triplets.
 */
public class LoadPathCache {
    // Stored in place of a missing load path.
    private static final q_2 emptyLoadPath =
            new q_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new i_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new g_2(), null)),
                    null);

    /**
     * Holds at most one spare lookup key. getAndSet(null) hands it to one thread only; a thread
     * that finds it empty allocates a new key, so concurrent lookups never share an instance.
     */
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    private final a_2<MultiClassKey, q_2> cache = new a_2<>();

    private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    /**
     * A method for getting current loadPath for the given data/resource/transcode classes.
     */
    public q_2 get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        q_2 result;
        synchronized (cache) {
            // A null result means no entry was ever put; a stored missing path comes back as
            // emptyLoadPath, which isEmptyLoadPath detects.
            result = cache.get(key);
        }
        // The key goes back to the pool only after the lookup has finished with it.
        reusableKey.set(key);
        return result;
    }

    public boolean isEmptyLoadPath(q_2 path) {
        return emptyLoadPath.equals(path);
    }

    /**
     * Puts the given data/resource/transcode triplet in the cache; a null path is stored as the
     * empty load path.
     */
    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, q_2 path) {
        synchronized (cache) {
            // A fresh key is used because a stored key must never be the pooled one, which later
            // lookups overwrite.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path != null ? path : emptyLoadPath);
        }
    }

}
