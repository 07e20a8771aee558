/*
 * Copies a change from one reference aggregation into the node with the same id inside a nested
 * aggregation tree, each time on a newly started thread. AggregationUpdateThread walks the tree
 * depth first and hands the first matching node and the reference to an AggregationUpdate
 * strategy, chosen by the public update methods from the constants below. HistoryUpdateThread does
 * the same for video nodes only, copying the video's content. The methods return before the walk
 * finishes, so the caller's tree is changed later on the new thread.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.List;

import org.garrotec.tool.Toolc;

public class UpdateTool {

    public interface AggregationUpdate {
        void update(Aggregation local, Aggregation ref);
    }

    public static class HistoryUpdateThread extends Thread{

        private Aggregation videoAggregation;
        private List<Aggregation> aggregations;

        private HistoryUpdateThread(Aggregation videoAggregation, List<Aggregation> aggregations) {
            this.videoAggregation = videoAggregation;
            this.aggregations = aggregations;
        }

        @Override
        public void run() {
            find(aggregations);
        }

        /**
         * Depth-first search that stops at the first video node whose id equals the given video's
         * id. Non-video nodes are only descended into; video nodes are never descended into.
         * Returns true once a node has been updated so that outer loops stop too.
         */
        private boolean find(List<Aggregation> children) {
            for (Aggregation child : children) {
                if (child.getType() == Aggregation.TYPE_VIDEO) {
                    // Ids are compared by long value because they are boxed and == on the boxes
                    // would compare references.
                    if (child.getId().longValue() == videoAggregation.getId().longValue()) {
                        child.setAggregation(videoAggregation.aggregation());
                        return true;
                    }
                } else {
                    if (find(child.getAggregations())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static class AggregationUpdateThread extends Thread {

        private List<Aggregation> candidates;
        private AggregationUpdate updater;
        private Aggregation target;

        private AggregationUpdateThread(Aggregation target, List<Aggregation> list, AggregationUpdate updater) {
            this.target = target;
            this.candidates = list;
            this.updater = updater;
        }

        @Override
        public void run() {
            updateMatching(candidates);
        }

        /**
         * Returns false at once for a list that Toolc.isEmpty reports as empty. Each node is
         * checked by id first, and the true result ends the whole walk, so at most one node is
         * updated.
         */
        private boolean updateMatching(List<Aggregation> list) {
            if (Toolc.isEmpty(list)) {
                return false;
            }


            for (Aggregation a : list) {
                if (a.getId().longValue() == target.getId().longValue()) {
                    updater.update(a, target);
                    return true;
                }
                // Only nodes of a type different from the target's are searched inside. For a
                // season target, a season with a different id is not entered, but a show holding
                // seasons is.
                if (a.getType() != target.getType()) {
                    if (updateMatching(a.getAggregations())) {
                        return true;
                    }
                }
            }


            return false;
        }
    }

    public static final AggregationUpdate CHILDREN_LOCK_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.setLock(ref.getLock());
        }
    };

    /**
     * Copies only the poster path, so the matched node and the reference then share that value.
     */
    public static final AggregationUpdate POSTER_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.setPosterPath(ref.getPosterPath());
        }
    };

    private static final AggregationUpdate BACKDROP_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.setBackdropPath(ref.getBackdropPath());
        }
    };

    public static final AggregationUpdate AGGREGATION_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.setAggregation(ref.aggregation());
        }
    };

    /**
     * Copies no value; it resets the rating of both the tree node and the reference.
     */
    public static final AggregationUpdate RATING_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.resetRating();
            ref.resetRating();
        }
    };

    private static final AggregationUpdate FAVORITE_UPDATE = new AggregationUpdate() {
        @Override
        public void update(Aggregation local, Aggregation ref) {
            local.setFavor(ref.isFavor());
        }
    };

    /**
     * Returns at once; the tree is searched and updated on the new thread.
     */
    public static void updateAggregation(Aggregation ref, List<Aggregation> list) {
    new AggregationUpdateThread(ref, list, AGGREGATION_UPDATE).start();
    }

    public static void updateBackdrop(Aggregation ref, List<Aggregation> list) {
    new AggregationUpdateThread(ref, list, BACKDROP_UPDATE).start();
    }

    public static void updateChildrenLock(Aggregation ref, List<Aggregation> list) {
    new AggregationUpdateThread(ref, list, CHILDREN_LOCK_UPDATE).start();
    }

    public static void updateFavorite(Aggregation ref, List<Aggregation> list) {
        new AggregationUpdateThread(ref, list, FAVORITE_UPDATE).start();
    }

    /**
     * Uses the video-only search, which matches only nodes of TYPE_VIDEO.
     */
    public static void updateHistory(Aggregation videoAggregation, List<Aggregation> aggregations) {
        new HistoryUpdateThread(videoAggregation, aggregations).start();
    }

    public static void updatePoster(Aggregation ref, List<Aggregation> list) {
        new AggregationUpdateThread(ref, list, POSTER_UPDATE).start();
    }
}
