/*
 * Predicates that decide whether a single Aggregation is kept, as shared constant instances plus
 * three small configurable classes. The time-based constants subtract a stored timestamp from
 * System.currentTimeMillis() and accept when the gap is under WEEK, so their answers change as the
 * clock moves and can differ between two calls on the same item. The type-based constants compare
 * getType() with Aggregation's type constants, and the collection checks also require
 * getAggregationId() to differ from -1. These instances can be ANDed together through MixedFilter
 * or FourFilter.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

public interface AggregationFilter {

    /**
     * One week in milliseconds: 7*24*60*60*1000 = 604,800,000. The product is computed in int
     * arithmetic, which holds this value without overflow, and is then widened to long.
     */
    long WEEK = 7 * 24 * 60 * 60 * 1000;
    AggregationFilter NO_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return true;
        }
    };

    /**
     * Movies and TV seasons pass only when marked as favorites; after that test, every item is
     * accepted unless it is the other collection. Example: an unfavored movie is rejected, a
     * favored season is accepted, and a TV show passes whatever its favor flag.
     */
    AggregationFilter FAVORITE_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return (aggregation.getType() == Aggregation.TYPE_MOVIE || aggregation.getType() ==
                    Aggregation.TYPE_TV_SEASON) && !aggregation.isFavor() ? false :
                    !aggregation.isOtherCollection();
        }
    };

    AggregationFilter COLLECTION_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return aggregation.getAggregationId() != -1 && (aggregation.getType() ==
                    Aggregation.TYPE_MOVIE_COLLECTION || aggregation.getType() == Aggregation.TYPE_COLLECTION);
        }
    };

    /**
     * Accepts items watched within the last week. With a last watch time of -1 the difference is
     * now + 1, far above WEEK, so such items are rejected.
     */
    AggregationFilter HISTORY_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return System.currentTimeMillis() - aggregation.getLastWatchTime() < WEEK;
        }
    };

    /**
     * TV shows need only a watch within the week; every other type must also not be marked
     * watched, so a movie finished yesterday is dropped while a show watched yesterday stays.
     */
    AggregationFilter LATEST_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
                return System.currentTimeMillis() - aggregation.getLastWatchTime() < WEEK;
            } else {
                return System.currentTimeMillis() - aggregation.getLastWatchTime() < WEEK
                        && !aggregation.isWatched();
            }
        }
    };
    /**
     * Accepts movie collections as well as TV shows, seasons and episodes; a plain collection
     * passes only when its aggregation id is not -1.
     */
    AggregationFilter TV_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            int type = aggregation.getType();
            if (type == Aggregation.TYPE_MOVIE_COLLECTION || type == Aggregation.TYPE_TV_SHOW || type == Aggregation.TYPE_TV_SEASON || type == Aggregation.TYPE_TV_EPISODE) {
                return true;
            }
            return type == Aggregation.TYPE_COLLECTION && aggregation.getAggregationId() != -1L;
        }
    };
    AggregationFilter MOVIE_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            int type = aggregation.getType();
            if (type == Aggregation.TYPE_MOVIE || type == Aggregation.TYPE_MOVIE_COLLECTION) {
                return true;
            }
            return type == Aggregation.TYPE_COLLECTION && aggregation.getAggregationId() != -1L;
        }
    };
    AggregationFilter MOVIE_AND_SEASON_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            int type = aggregation.getType();
            return type == Aggregation.TYPE_MOVIE || type == Aggregation.TYPE_TV_SEASON
                    || type == Aggregation.TYPE_TV_EPISODE;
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
     * Accepts only items whose last watch time is exactly -1; any other value, including 0, is
     * rejected.
     */
    AggregationFilter NOT_WATCHED_FILTER = new AggregationFilter() {
        @Override
        public boolean accept(Aggregation aggregation) {
            return aggregation.getLastWatchTime() == -1L;
        }
    };

    boolean accept(Aggregation aggregation);

    /**
     * Accepts a video when its type bit mask shares at least one bit with videoType. Example:
     * videoType 0b0110 and types 0b0100 give a non-zero AND, so it passes. The cast to VideoInfo
     * throws ClassCastException for an aggregation holding any other payload.
     */
    class VideoTypeFilter implements AggregationFilter {
        private int videoType;

        public VideoTypeFilter(int videoType) {
            this.videoType = videoType;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            VideoInfo video = (VideoInfo) aggregation.getAggregation();
            return (video.getTypes() & videoType) != 0;
        }
    }

    /**
     * Accepts a video only when bit 0x800000 of its type mask is set; the same VideoInfo cast as
     * in VideoTypeFilter applies.
     */
    class DolbyVideoTypeFilter implements AggregationFilter {
        private int videoType;

        public DolbyVideoTypeFilter(int videoType) {
            this.videoType = videoType;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            VideoInfo video = (VideoInfo) aggregation.getAggregation();
            return (video.getTypes() & 0x800000) != 0;
        }
    }

    /**
     * Matches by getId(), not getAggregationId(), so the constructor argument must be the
     * aggregation's own id.
     */
    class TargetAggregationFilter implements AggregationFilter {
        private long aggregationId;

        public TargetAggregationFilter(long aggregationId) {
            this.aggregationId = aggregationId;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            return aggregation.getId() == aggregationId;
        }
    }
}
