/*
 * Decides whether a son may be attached to a parent while AggregationsFilter builds its tree. The
 * base accept() applies parentFilter to the parent and childFilter to the son, both NO_FILTER by
 * default. The static presets override accept() and ignore both fields. The time-based presets
 * measure against AggregationFilter.WEEK and treat a lastWatchTime of -1 as never watched.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.Haidili4DTool;

import java.util.List;

public class ParentChildFilter {
    /**
     * Under an other-collection parent every son must have been added within the last week;
     * elsewhere only type 1 and 4 sons are checked, and other types pass.
     */
    public static final ParentChildFilter RECENTLY_ADDED_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation son) {
            if (parent.isOtherCollection()) {
                return System.currentTimeMillis() - son.getLatestAddTime()
                        < AggregationFilter.WEEK;
            } else if (son.getType() == 1 || son.getType() == 4) {
                return System.currentTimeMillis() - son.getLatestAddTime()
                        < AggregationFilter.WEEK;
            }
            return true;
        }
    };

    /**
     * Same shape as RECENTLY_ADDED_FILTER, but the checked sons need a lastWatchTime of -1.
     */
    public static final ParentChildFilter NOT_WATCHED_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation son) {
            if (parent.isOtherCollection()) {
                return son.getLastWatchTime() == -1L;
            } else if (son.getType() == 1 || son.getType() == 4) {
                return son.getLastWatchTime() == -1L;
            }
            return true;
        }
    };

    /**
     * 只选择一周内观看过但未看完的电影和部分观看过的剧集
     */
    public static final ParentChildFilter LATEST_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation son) {
            return isLatestMatch(parent,son);
        }
    };

    /**
     * 只选择一周内观看过的项目
     */
    public static final ParentChildFilter HISTORY_FILTER = new ParentChildFilter() {
        // Under an other-collection parent any son watched within the week passes; elsewhere type
        // 1 and 4 sons need a recorded watch within the week, and other types pass.
        @Override
        public boolean accept(Aggregation parent, Aggregation son) {
            if (parent.isOtherCollection()) {
                return System.currentTimeMillis() - son.getLastWatchTime()
                        < AggregationFilter.WEEK;
            } else if (son.getType() == 1 || son.getType() == 4) {
                return son.getLastWatchTime() != -1L && System.currentTimeMillis() - son
                        .getLastWatchTime() < AggregationFilter.WEEK;
            }
            return true;
        }
    };


    /**
     * Ignores the parent and passes the son's name to Haidili4DTool.isHas.
     */
    public static final ParentChildFilter _4D_FILTER = new ParentChildFilter() {
        @Override
        public boolean accept(Aggregation parent, Aggregation son) {
            return Haidili4DTool.isHas(son.getName());
        }
    };

    private AggregationFilter parentFilter;
    private AggregationFilter childFilter;

    public ParentChildFilter() {
        parentFilter = childFilter = AggregationFilter.NO_FILTER;
    }

    /**
     * Other-collection sons and type 1 sons must have been watched within the week and not be
     * finished; type 4 sons are judged by their seasons; other types pass.
     */
    private static boolean isLatestMatch(Aggregation parent, Aggregation son) {
        if (parent.isOtherCollection()) {
            return System.currentTimeMillis() - son.getLastWatchTime()
                    < AggregationFilter.WEEK && !son.getWatchHistory().isWatched();
        } else if (son.getType() == 1) {
            return son.getLastWatchTime()
                    != -1L && System.currentTimeMillis() - son.getLastWatchTime()
                    < AggregationFilter.WEEK && !(son.getWatchHistory().isWatched());
        } else if (son.getType() == 4) {
            // Example: seasons [fully watched, started] give seasonWatched=false and
            // seasonNotWatched=false, so the son passes; an empty season list leaves both true, so
            // the son fails.
            boolean seasonWatched = true;
            boolean seasonNotWatched = true;
            List<Aggregation> seasons = son.getAggregations();
            for (Aggregation season : seasons) {
                // 整季剧集都看过时, 整季不入选
                seasonWatched &= season.isWatched();
                // 只有整季剧集都未观看过, seasonNotWatched才有效
                seasonNotWatched &= season.getLastWatchTime() == -1L;
            }
            return !seasonNotWatched && !seasonWatched;
        }
        return true;
    }

    /**
     * Both sides must pass, and childFilter is skipped when parentFilter rejects.
     */
    public boolean accept(Aggregation parent, Aggregation son) {
        return parentFilter.accept(parent) && childFilter.accept(son);
    }

    public AggregationFilter getChildFilter() {
        return childFilter;
    }

    public AggregationFilter getParentFilter() {
        return parentFilter;
    }

    public void setChildFilter(AggregationFilter childFilter) {
        this.childFilter = childFilter;
    }

    public void setParentFilter(AggregationFilter parentFilter) {
        this.parentFilter = parentFilter;
    }
}
