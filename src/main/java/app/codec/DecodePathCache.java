package app.codec;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Caches resource classes by data, resource and transcode class.
 */
public class DecodePathCache {
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final androidx.collection.ArrayMap<MultiClassKey, List<Class<?>>> cachedDecodePaths = new androidx.collection.ArrayMap<>();

    public void clear() {
        synchronized (cachedDecodePaths) {
            cachedDecodePaths.clear();
        }
    }

    /**
     * Returns the cached list of classes for the given data, resource and transcode classes, or
     * null if none is cached.
     *
     * @see #put(Class, Class, Class, List)
     * @see DecoderRegistry#getResourceClasses(Class, Class)
     */
    public List<Class<?>> get(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        List<Class<?>> result;
        // Reuse a key object for the lookup so that no new key is allocated on each call.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        synchronized (cachedDecodePaths) {
            result = cachedDecodePaths.get(key);
        }
        keyRef.set(key);
        return result;
    }

    /**
     * Stores a list of classes for the given data, resource and transcode classes.
     *
     * <p>The List will not be copied.
     *
     * @see #get(Class, Class, Class)
     */
    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            List<Class<?>> decodePaths) {
        synchronized (cachedDecodePaths) {
            cachedDecodePaths.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), decodePaths);
        }
    }
}
