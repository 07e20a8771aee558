/*
 * Keeps encoders in one ordered list and returns the first whose data class accepts the requested
 * class, so the order of registration decides which encoder wins.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds encoders by data class and looks them up by assignable type.
 */
public class EncoderRegistry {
    private final List<EncoderEntry<?>> encoders = new ArrayList<>();

    /**
     * Adding at the end keeps earlier registrations ahead of this one where types overlap.
     */
    public synchronized <T> void append(Class<T> dataClass, com.bumptech.glide.load.Encoder<T> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }

    /**
     * Scans in list order and stops at the first match; returns null when no entry's data class
     * equals dataClass or is a supertype of it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> com.bumptech.glide.load.Encoder<T> getEncoder(Class<T> dataClass) {
        for (EncoderEntry<?> entry : encoders) {
            if (entry.handles(dataClass)) {
                // The entry's data class is assignable from dataClass, so its encoder accepts T.
                return (com.bumptech.glide.load.Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    /**
     * Inserting at index 0 puts this encoder ahead of every existing entry whose type overlaps.
     */
    public synchronized <T> void prepend(Class<T> dataClass, com.bumptech.glide.load.Encoder<T> encoder) {
        encoders.add(0, new EncoderEntry<>(dataClass, encoder));
    }

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final com.bumptech.glide.load.Encoder<T> encoder;

        EncoderEntry(Class<T> dataClass, com.bumptech.glide.load.Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
