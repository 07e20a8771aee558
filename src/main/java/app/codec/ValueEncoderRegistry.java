/*
 * Keeps resource encoders in one ordered list and returns the first whose resource class equals
 * the requested class or is a supertype of it. prepend puts an entry ahead of all others; append
 * puts it behind them.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

/**
 * Holds encoders by resource class and looks them up by assignable type.
 */
public class ValueEncoderRegistry {
    private final List<ValueEncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void append(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        encoders.add(new ValueEncoderEntry<>(resourceClass, encoder));
    }

    /**
     * The first match in list order wins, so a more general encoder placed earlier hides a more
     * specific one placed later.
     */
    public synchronized <Z> ResourceEncoder<Z> get(Class<Z> resourceClass) {
        int size = encoders.size();
        for (int i = 0; i < size; i++) {
            ValueEncoderEntry<?> entry = encoders.get(i);
            if (entry.handles(resourceClass)) {
                // The entry's resource class is assignable from resourceClass.
                @SuppressWarnings("unchecked")
                ResourceEncoder<Z> result = (ResourceEncoder<Z>) entry.encoder;
                return result;
            }
        }

        // We didn't find a match.
        return null;
    }

    public synchronized <Z> void prepend(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        encoders.add(0, new ValueEncoderEntry<>(resourceClass, encoder));
    }

    private static final class ValueEncoderEntry<Z> {
        private final Class<Z> resourceClass;
        final ResourceEncoder<Z> encoder;

        ValueEncoderEntry(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        /**
         * For example, an entry for Object handles every requested class, while an entry for a
         * subclass never handles a request for its supertype.
         */
        boolean handles(Class<?> resourceClass) {
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }
}
