package app.codec;

import f0.g_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import t.i_2;
import t.t_2;

/**
 * Caches load paths by data, resource and transcode class.
 */
public class LoadPathCache {
    /**
     * The empty path indicating that there is no available path for the given set of classes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final t_2<?, ?, ?> EMPTY_PATH =
            new t_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new i_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new g_2(),
                                    null)),
                    null);
    private final c.a_2<n0.i_2, t_2<?, ?, ?>> cache = new c.a_2<>();
    private final AtomicReference<n0.i_2> keyRef = new AtomicReference<>();

    private n0.i_2 getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        n0.i_2 key = keyRef.getAndSet(null);
        if (key == null) {
            key = new n0.i_2();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        final t_2<Data, TResource, Transcode> result;
        n0.i_2 key = getKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (t_2<Data, TResource, Transcode>) cache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            t_2<?, ?, ?> path) {
        synchronized (cache) {
            cache.put(new n0.i_2(dataClass, resourceClass, transcodeClass),
                    path == null ? EMPTY_PATH : path);
        }
    }

    public boolean isEmptyLoadPath(t_2<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }
}
