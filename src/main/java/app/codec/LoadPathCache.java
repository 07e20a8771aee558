/*
 * Remembers, for each combination of data, resource and transcode class, the load path found for
 * it, including the fact that none exists. put stores a shared empty sentinel in place of null, so
 * get returns null only for a combination never stored, and isEmptyLoadPath tells the sentinel
 * apart from a real path. Lookups borrow one reusable key to avoid allocating, while stored
 * entries always get a key of their own.
 */
package app.codec;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

/**
 * Caches load paths by data, resource and transcode class.
 */
public class LoadPathCache {
    /**
     * The empty path indicating that there is no available path for the given set of classes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final LoadPath<?, ?, ?> EMPTY_PATH =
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
                                    new UnitTranscoder(),
                                    null)),
                    null);
    /**
     * Guarded by synchronizing on the map itself; the spare lookup key is handled outside that
     * lock.
     */
    private final androidx.collection.ArrayMap<com.bumptech.glide.util.MultiClassKey, LoadPath<?, ?, ?>> cache = new androidx.collection.ArrayMap<>();
    private final AtomicReference<com.bumptech.glide.util.MultiClassKey> keyRef = new AtomicReference<>();

    /**
     * getAndSet(null) gives the spare key to one caller at a time; a concurrent caller finds null
     * and allocates its own, so no two threads mutate the same key.
     */
    private com.bumptech.glide.util.MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        com.bumptech.glide.util.MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new com.bumptech.glide.util.MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        final LoadPath<Data, TResource, Transcode> result;
        com.bumptech.glide.util.MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        // The key goes back for reuse only after the lookup has finished with it.
        keyRef.set(key);
        return result;
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // A fresh key is needed here because the lookup key is mutated by later get calls and
            // would corrupt the map entry.
            cache.put(new com.bumptech.glide.util.MultiClassKey(dataClass, resourceClass, transcodeClass),
                    path == null ? EMPTY_PATH : path);
        }
    }

    public boolean isEmptyLoadPath(LoadPath<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }
}
