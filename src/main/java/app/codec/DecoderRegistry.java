/*
 * Keeps resource decoders in named buckets and returns those that fit a requested data class and
 * resource class. append and prepend put an entry at the end or front of its bucket; the first
 * time a bucket is named it is created and added to the end of the priority order. Lookups walk
 * buckets in priority order and, within a bucket, entries in list order, so results are grouped by
 * bucket first. Every public method is synchronized on the registry, so registration and lookup do
 * not interleave.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class DecoderRegistry {

    /**
     * The order in which buckets are searched; after setBucketPriorityList it may name buckets
     * that have no entry list yet.
     */
    private final List<String> bucketPriorityList = new ArrayList<>();
    private final Map<String, List<DecoderEntry<?, ?>>> decoders = new HashMap<>();

    private synchronized List<DecoderEntry<?, ?>> getOrAddEntryList(String bucket) {
        if (!bucketPriorityList.contains(bucket)) {
            bucketPriorityList.add(bucket);
        }
        List<DecoderEntry<?, ?>> entries = decoders.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            decoders.put(bucket, entries);
        }
        return entries;
    }

    public synchronized <T, R> void append(
            String bucket, ResourceDecoder<T, R> decoder, Class<T> dataClass, Class<R> resourceClass) {
        getOrAddEntryList(bucket).add(new DecoderEntry<>(dataClass, resourceClass, decoder));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(
            Class<T> dataClass, Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String bucket : bucketPriorityList) {
            List<DecoderEntry<?, ?>> entries = decoders.get(bucket);
            // A bucket named only through setBucketPriorityList has no list until a decoder is
            // registered in it, so it is skipped here.
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    @SuppressWarnings("unchecked")
                    DecoderEntry<T, R> castEntry = (DecoderEntry<T, R>) entry;
                    result.add(castEntry.decoder);
                }
            }
        }
        return result;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(
            Class<T> dataClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String bucket : bucketPriorityList) {
            List<DecoderEntry<?, ?>> entries = decoders.get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    @SuppressWarnings("unchecked")
                    DecoderEntry<T, R> castEntry = (DecoderEntry<T, R>) entry;
                    // Several decoders may produce the same resource class; each class is listed
                    // once, at the position of its first match.
                    if (!result.contains(castEntry.resourceClass)) {
                        result.add(castEntry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    public synchronized <T, R> void prepend(
            String bucket, ResourceDecoder<T, R> decoder, Class<T> dataClass, Class<R> resourceClass) {
        getOrAddEntryList(bucket).add(0, new DecoderEntry<>(dataClass, resourceClass, decoder));
    }

    /**
     * The given buckets come first, in the given order, followed by any previous bucket not named,
     * in its old order. For example, previous [a, b, c] and buckets [c, x] give [c, x, a, b], so
     * no registered bucket drops out of the search.
     */
    public synchronized void setBucketPriorityList(List<String> buckets) {
        List<String> previousBuckets = new ArrayList<>(bucketPriorityList);
        bucketPriorityList.clear();
        for (String bucket : buckets) {
            bucketPriorityList.add(bucket);
        }
        for (String previousBucket : previousBuckets) {
            if (!buckets.contains(previousBucket)) {
                bucketPriorityList.add(previousBucket);
            }
        }
    }

    private static class DecoderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> decoder;

        public DecoderEntry(
                Class<T> dataClass,
                Class<R> resourceClass,
                ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        /**
         * The entry's data class must equal the requested data class or be a supertype of it,
         * while the requested resource class must equal the entry's resource class or be a
         * supertype of it. For example, an entry for (InputStream, Bitmap) matches a request for
         * (FileInputStream, Object).
         */
        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
