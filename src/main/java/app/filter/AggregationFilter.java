/*
 * Predicates that accept or reject a single Aggregation, offered as shared constants and as small
 * classes that take a constructor argument. The constants read type codes, the watch and add
 * timestamps, and the lock, favourite and watched flags. The time-based ones compare
 * System.currentTimeMillis() with WEEK on every call, so the same item can pass today and fail a
 * week later. They keep no state beyond their constructor arguments and are combined through
 * AndFilter or FourWayAndFilter, or handed to AggregationsFilter and ParentChildFilter.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

public interface AggregationFilter {

    /**
     * 一周的时间长度(毫秒)
     */
    long WEEK = 7 * 24 * 3600 * 1000;

    AggregationFilter NO_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return true;
        }
    };


    /**
     * Types other than 1 and 4 pass whatever their favourite flag; types 1 and 4 pass only when
     * favoured; the other-collection entry is rejected in every case.
     */
    AggregationFilter FAVORITE_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return (aggregation.getType() != 1 && aggregation.getType
                    () != 4 || aggregation.isFavor())
                    && !aggregation.isOtherCollection();
        }
    };

    /**
     * Needs a linked aggregation id (anything but the -1 sentinel) and type 2 or 6.
     */
    AggregationFilter COLLECTION_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return aggregation.getAggregationId() != -1L
                    && (aggregation.getType() == 2 || aggregation.getType() ==
                    6);
        }
    };

    /**
     * A lastWatchTime of -1 gives now + 1, far above WEEK, so never-watched items are rejected.
     */
    AggregationFilter HISTORY_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return System.currentTimeMillis() - aggregation.getLastWatchTime() < WEEK;
        }
    };

    /**
     * Type 3 only needs a watch within the last week; every other type must also not be marked
     * watched.
     */
    AggregationFilter LATEST_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            if (aggregation.getType() == 3) {
                return System.currentTimeMillis() - aggregation.getLastWatchTime() < WEEK;
            }
            return !(System.currentTimeMillis() - aggregation.getLastWatchTime() >= WEEK ||
                    aggregation.isWatched());
        }
    };

    /**
     * Types 2 to 5 pass; type 6 passes only with a linked aggregation id; every other type,
     * including 0 and 1, fails.
     */
    AggregationFilter TV_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            switch (aggregation.getType()) {
                case 2:
                case 3:
                case 4:
                case 5:
                    return true;
                case 6:
                    return aggregation.getAggregationId() != -1L;
            }
            return false;
        }
    };

    /**
     * Types 1 and 2 pass, and type 6 passes only when it has a linked aggregation id.
     */
    AggregationFilter MOVIE_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            switch (aggregation.getType()) {
                case 1:
                case 2:
                    return true;
                case 6:
                    return aggregation.getAggregationId() != -1L;
            }
            return false;
        }
    };

    AggregationFilter MOVIE_AND_SEASON_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            switch (aggregation.getType()) {
                case 1:
                case 4:
                case 5:
                    return true;
            }
            return false;
        }
    };

    AggregationFilter CHILDREN_LOCK_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return !aggregation.isLock();
        }
    };

    AggregationFilter RECENTLY_ADDED_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return System.currentTimeMillis() - aggregation.getLatestAddTime() < WEEK;
        }
    };

    /**
     * -1 is the same never-watched sentinel that makes the time filters above reject an item.
     */
    AggregationFilter NOT_WATCHED_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return aggregation.getLastWatchTime() == -1L;
        }
    };

    /**
     * Returns true to keep the aggregation; the implementations here only read it.
     */
    boolean accept(Aggregation aggregation);

    /**
     * Matches on the row id from getId(), not on getAggregationId().
     */
    class IdFilter implements AggregationFilter {

        private long targetId;

        public IdFilter(long targetId) {
            this.targetId = targetId;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            return targetId == aggregation.getId();
        }
    }

    /**
     * Accepts when any bit of mask is also set in the VideoInfo types, e.g. mask 0b101 matches
     * types with bit 0 or bit 2 set. The payload must be a VideoInfo, or the cast throws
     * ClassCastException.
     */
    class TypeMaskFilter implements AggregationFilter {
        private int mask;

        public TypeMaskFilter(int mask) {
            this.mask = mask;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            return (((VideoInfo) aggregation.getAggregation()).getTypes() & mask) != 0;
        }
    }

    /**
     * Accepts when bit 0x800000 is set in the VideoInfo types; it has the same VideoInfo cast
     * precondition as TypeMaskFilter.
     */
    class ExtraFlagFilter implements AggregationFilter {
        private int value;

        public ExtraFlagFilter(int value) {
            this.value = value;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            return (((VideoInfo) aggregation.getAggregation()).getTypes() &
                    0x800000) != 0;
        }
    }

}
