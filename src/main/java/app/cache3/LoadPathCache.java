package app.cache3;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A cache for storing loadPaths for given data/resource/transcode class triplets.
 */
public class LoadPathCache {
    // Stored in place of a missing load path.
    private static final LoadPath emptyLoadPath =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder(), null)),
                    null);

    /**
     * Holds at most one spare lookup key. getAndSet(null) hands it to one thread only; a thread
     * that finds it empty allocates a new key, so concurrent lookups never share an instance.
     */
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, LoadPath> cache = new ArrayMap<>();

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
    public LoadPath get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        LoadPath result;
        synchronized (cache) {
            // A null result means no entry was ever put; a stored missing path comes back as
            // emptyLoadPath, which isEmptyLoadPath detects.
            result = cache.get(key);
        }
        // The key goes back to the pool only after the lookup has finished with it.
        reusableKey.set(key);
        return result;
    }

    public boolean isEmptyLoadPath(LoadPath path) {
        return emptyLoadPath.equals(path);
    }

    /**
     * Puts the given data/resource/transcode triplet in the cache; a null path is stored as the
     * empty load path.
     */
    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath path) {
        synchronized (cache) {
            // A fresh key is used because a stored key must never be the pooled one, which later
            // lookups overwrite.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path != null ? path : emptyLoadPath);
        }
    }

}
