/*
 * Decides, for one parent and child pair, whether the child is linked under the parent while
 * OmnipotentFilter builds its tree. The base accept requires parentFilter to accept the parent and
 * childFilter to accept the child, both defaulting to NO_FILTER. The static presets replace accept
 * entirely and read neither field; they test the child directly when the parent is the other
 * collection, and otherwise test only movie and season children, letting every other type through.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;

public class ParentChildFilter {
    /**
     * Under the other collection a child passes when watched in the last week; elsewhere movies
     * and seasons also need a last watch time other than -1.
     */
    public static final ParentChildFilter HISTORY_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation child) {
            if (parent.isOtherCollection()) {
                return System.currentTimeMillis() - child.getLastWatchTime() < WEEK;
            } else {
                if (child.getType() == Aggregation.TYPE_MOVIE || child.getType() == Aggregation.TYPE_TV_SEASON) {
                    return child.getLastWatchTime() != -1L && System.currentTimeMillis() - child.getLastWatchTime() < WEEK;
                } else {
                    return true;
                }
            }
        }
    };
    public static final ParentChildFilter LATEST_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation child) {
            return accept1(parent, child);
        }
    };

    /**
     * Same shape as HISTORY_FILTER, but measured from the latest add time instead of the last
     * watch time.
     */
    public static final ParentChildFilter RECENTLY_ADDED_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation child) {
            if (parent.isOtherCollection()) {
                return System.currentTimeMillis() - child.getLatestAddTime() < WEEK;
            } else {
                if (child.getType() == Aggregation.TYPE_MOVIE || child.getType() == Aggregation.TYPE_TV_SEASON) {
                    return System.currentTimeMillis() - child.getLatestAddTime() < WEEK;
                } else {
                    return true;
                }
            }
        }
    };

    /**
     * Keeps only children whose last watch time is -1, applying the same parent and type split as
     * the other presets.
     */
    public static final ParentChildFilter NOT_WATCHED_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation child) {
            if (parent.isOtherCollection()) {
                return child.getLastWatchTime() == -1L;
            } else {
                if (child.getType() == Aggregation.TYPE_MOVIE || child.getType() == Aggregation.TYPE_TV_SEASON) {
                    return child.getLastWatchTime() == -1L;
                } else {
                    return true;
                }
            }
        }
    };
    /**
     * 604,800,000 ms, the same value as AggregationFilter.WEEK.
     */
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000;

    private AggregationFilter parentFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter childFilter =AggregationFilter.NO_FILTER;


    /**
     * The child filter is not consulted when the parent filter rejects.
     */
    public boolean accept(Aggregation parent, Aggregation child) {
        return parentFilter.accept(parent) && childFilter.accept(child);
    }

    public void setParentFilter(AggregationFilter parentFilter) {
        this.parentFilter = parentFilter;
    }

    public void setChildFilter(AggregationFilter childFilter) {
        this.childFilter = childFilter;
    }

    public AggregationFilter getParentFilter() {
        return parentFilter;
    }

    public AggregationFilter getChildFilter() {
        return childFilter;
    }

    /**
     * Under the other collection, a child passes when watched within the week and its watch
     * history is not marked watched; a movie elsewhere needs the same plus a last watch time other
     * than -1. A season passes only when its children are mixed: some with a last watch time and
     * not all watched. Example: one child watched and one with last watch time -1 leave both flags
     * false, so the season passes. A season with no children keeps both flags true and is
     * rejected.
     */
    private static boolean accept1(Aggregation parent, Aggregation child) {
        if (parent.isOtherCollection()) {
            return System.currentTimeMillis() - child.getLastWatchTime() < WEEK
                    && !child.getWatchHistory().isWatched();
        } else {
            if (child.getType() == Aggregation.TYPE_MOVIE) {
                return child.getLastWatchTime() != -1L &&
                        System.currentTimeMillis() - child.getLastWatchTime() < WEEK
                        && !child.getWatchHistory().isWatched();
            } else if (child.getType() == Aggregation.TYPE_TV_SEASON) {
                ArrayList<Aggregation> aggregations = child.getAggregations();
                boolean allNotWatched = true;
                boolean allWatched = true;
                for (Aggregation aggregation : aggregations) {
                    allNotWatched &= aggregation.getLastWatchTime() == -1L;
                    allWatched &= aggregation.isWatched();
                }
                return !(allNotWatched || allWatched);
            } else {
                return true;
            }
        }
    }
}
