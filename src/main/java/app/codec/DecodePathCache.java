package app.codec;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import n0.i_2;

/**
 * Caches resource classes by data, resource and transcode class.
 */
public class DecodePathCache {
    private final AtomicReference<i_2> keyRef = new AtomicReference<>();
    private final c.a_2<i_2, List<Class<?>>> cachedDecodePaths = new c.a_2<>();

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
        i_2 key = keyRef.getAndSet(null);
        if (key == null) {
            key = new i_2(dataClass, resourceClass, transcodeClass);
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
            cachedDecodePaths.put(new i_2(dataClass, resourceClass, transcodeClass), decodePaths);
        }
    }
}
