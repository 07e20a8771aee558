package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds encoders by data class and looks them up by assignable type.
 */
public class EncoderRegistry {
    private final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <T> void append(Class<T> dataClass, q.d_2<T> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> q.d_2<T> getEncoder(Class<T> dataClass) {
        for (EncoderEntry<?> entry : encoders) {
            if (entry.handles(dataClass)) {
                // The entry's data class is assignable from dataClass, so its encoder accepts T.
                return (q.d_2<T>) entry.encoder;
            }
        }
        return null;
    }

    public synchronized <T> void prepend(Class<T> dataClass, q.d_2<T> encoder) {
        encoders.add(0, new EncoderEntry<>(dataClass, encoder));
    }

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final q.d_2<T> encoder;

        EncoderEntry(Class<T> dataClass, q.d_2<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
