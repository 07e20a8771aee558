/*
 * Binary search over lists sorted by ascending id, plus ready-made comparators that match an
 * Aggregation's aggregation id against an info object's id. The bulk find walks a list of
 * aggregations, looks up each one's info with the single-key search and passes the result, or
 * null, to setAggregation. The searched list must already be sorted ascending by the same id the
 * comparator reads, or matches can be missed.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.IAggregation;

import java.util.List;

public class DichotomyFinder {
    /**
     * Compares a raw id with an Aggregation's own id; a negative result means the key lies before
     * obj.
     */
    public static final DichotomyComparator<Long, Aggregation> AGGREGATION_COMPARATOR = new DichotomyComparator<Long, Aggregation>() {
        @Override
        public long compare(Long key, Aggregation obj) {
            return key - obj.getId();
        }
    };
    /**
     * Every info comparator below has this same form: the key's aggregation id minus the element's
     * id, computed in long.
     */
    public static final AggregationInfoComparator<VideoInfo> VIDEO_COMPARATOR = new AggregationInfoComparator<VideoInfo>() {
        @Override
        public long compare(Aggregation key, VideoInfo obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<MovieInfo> MOVIE_COMPARATOR = new AggregationInfoComparator<MovieInfo>() {
        @Override
        public long compare(Aggregation key, MovieInfo obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<MovieCollection> MOVIE_COLLECTION_COMPARATOR = new AggregationInfoComparator<MovieCollection>() {
        @Override
        public long compare(Aggregation key, MovieCollection obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<TvShowInfo> TV_COMPARATOR = new AggregationInfoComparator<TvShowInfo>() {
        @Override
        public long compare(Aggregation key, TvShowInfo obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<SeasonInfo> SEASON_COMPARATOR = new AggregationInfoComparator<SeasonInfo>() {
        @Override
        public long compare(Aggregation key, SeasonInfo obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<EpisodeInfo> EPISODE_COMPARATOR = new AggregationInfoComparator<EpisodeInfo>() {
        @Override
        public long compare(Aggregation key, EpisodeInfo obj) {
            return key.getAggregationId() - obj.getId();
        }
    };
    public static final AggregationInfoComparator<UserCollection> USER_COLLECTION_COMPARATOR = new AggregationInfoComparator<UserCollection>() {
        @Override
        public long compare(Aggregation key, UserCollection obj) {
            return key.getAggregationId() - obj.getId();
        }
    };

    /**
     * Runs one binary search per aggregation, costing m·log n for m aggregations and n infos. An
     * aggregation with no match gets setAggregation(null).
     */
    public static <T extends IAggregation> void find(List<Aggregation> aggregations, List<T> iAggregationList, AggregationInfoComparator<T> comparator) {
        for (Aggregation aggregation : aggregations) {
            T vi = find(iAggregationList, aggregation, comparator);
            aggregation.setAggregation(vi);
        }
    }

    /**
     * Halving search that returns the element the comparator reports as equal, or null; an empty
     * list returns null at once. Example: with ids [3, 7, 9] and key 9, mid 1 gives 9-7=2 so low
     * becomes 2, then mid 2 gives 0 and that element is returned. With duplicate ids, any one of
     * them may be returned.
     */
    public static <K, V> V find(List<V> objList, K key, DichotomyComparator<K, V> comparator) {
        int low = 0;
        int high = objList.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            V midVal = objList.get(mid);
            long cmp = comparator.compare(key, midVal);
            if (cmp < 0)
                high = mid - 1;
            else if (cmp > 0)
                low = mid + 1;
            else
                return midVal;
        }
        return null;
    }


    /**
     * Only the sign matters: negative when key precedes obj, zero on a match, positive when it
     * follows.
     */
    public interface DichotomyComparator<K, V> {
        long compare(K key, V obj);
    }

    public interface AggregationInfoComparator<T> extends DichotomyComparator<Aggregation, T> {
    }
}
