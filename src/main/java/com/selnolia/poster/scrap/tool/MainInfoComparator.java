/*
 * Orders MainVideoInfo items by a chosen key and places every item of type TYPE_OTHER after all
 * the rest. compare is final: it applies that grouping, then calls onCompare, which each constant
 * below implements. Every comparator other than the name ones breaks ties by title in ascending
 * order, the reverse ones included. Titles are compared after filterTitle strips a configured
 * leading word.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.Comparator;
import java.util.Locale;

import app.douban.parse.StringUtil;

import app.videoinfo.VideoInfoInsertTool;

public abstract class MainInfoComparator implements Comparator<MainVideoInfo> {
    @Override
    public final int compare(MainVideoInfo o1, MainVideoInfo o2) {
        // TYPE_OTHER items go last in both ascending and reverse comparators, because reversal
        // happens only inside onCompare. Example: an OTHER o1 against any other type returns +1;
        // two OTHER items fall through to onCompare.
        if (o1.getVideoType() == VideoInfoInsertTool.TYPE_OTHER) {
            return o2.getVideoType() == VideoInfoInsertTool.TYPE_OTHER ? onCompare(o1, o2) : +1;
        }
        if (o2.getVideoType() == VideoInfoInsertTool.TYPE_OTHER) {
            return -1;
        }
        return onCompare(o1, o2);
    }

    protected abstract int onCompare(MainVideoInfo o1, MainVideoInfo o2);

    public static String filterTitle(String title) {
        // Strips one configured leading word for sorting. The filter string is split on commas,
        // and each entry, used exactly as written with no trimming, must be followed by a space.
        // Matching ignores case and the first match wins. Example: filter "The,A" turns "the
        // Garden" into "Garden", while "Theory" stays unchanged.
        String filterStr = TheaterConfig.getInstance().getSortFilter();
        if (StringUtil.isEmpty(filterStr)) {
            return title;
        }
        String[] filters = filterStr.split(",");
        for (String filter : filters) {
            String filterPrefix = filter + " ";
            if (title.toLowerCase(Locale.ROOT).startsWith(filterPrefix.toLowerCase(Locale.ROOT))) {
                return title.substring(filterPrefix.length());
            }
        }
        return title;
    }

    private static int compareName(MainVideoInfo o1, MainVideoInfo o2) {
        // A null argument orders before a non-null one.
        if (o1 == null || o2 == null) {
            return o1 == null ? -1 : +1;
        }

        // Both titles pass through filterTitle first, so a stripped prefix does not affect the
        // order.
        return PinyinCompareTool.compareCharSequence(
                filterTitle(o1.getTitle()),
                filterTitle(o2.getTitle()));
    }

    /**
     * 名称比较器
     */
    public static final MainInfoComparator NAME_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            return compareName(o1, o2);
        }
    };

    /**
     * 反向名称比较器
     */
    public static final MainInfoComparator NAME_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            // Arguments are swapped to invert the whole name order.
            return compareName(o2, o1);
        }
    };

    /**
     * 评分比较器
     */
    public static final MainInfoComparator RATE_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Double.compare(o1.getVideoScore(),
                    o2.getVideoScore());
            // Equal scores fall back to ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 反向评分比较器
     */
    public static final MainInfoComparator RATE_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Double.compare(o2.getVideoScore(),
                    o1.getVideoScore());
            // Only the score order is reversed; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 添加日期比较器
     */
    public static final MainInfoComparator ADDED_DATE_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o1.getInsertTime(),
                    o2.getInsertTime());
            // Equal insert times fall back to ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 反向添加日期比较器
     */
    public static final MainInfoComparator ADDED_DATE_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o2.getInsertTime(),
                    o1.getInsertTime());
            // Newest insert time first; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 上映日期比较器
     */
    public static final MainInfoComparator YEAR_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o1.getReleaseDate(),
                    o2.getReleaseDate());
            // getReleaseDate values are compared numerically as longs, with title as the
            // tie-breaker.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 反向上映日期比较器
     */
    public static final MainInfoComparator YEAR_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o2.getReleaseDate(),
                    o1.getReleaseDate());
            // Largest release value first; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 修改日期比较器
     */
    public static final MainInfoComparator MODIFIED_TIME_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o1.getLatestModifiedTime(),
                    o2.getLatestModifiedTime());
            // Equal modified times fall back to ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 反向修改日期比较器
     */
    public static final MainInfoComparator MODIFIED_TIME_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o2.getLatestModifiedTime(),
                    o1.getLatestModifiedTime());
            // Latest modified time first; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 时长比较器
     */
    public static final MainInfoComparator DURATION_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o1.getVideoDuration(),
                    o2.getVideoDuration());
            // Shorter duration first, with equal durations ordered by title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /***
     * 反向时长比较器
     */
    public static final MainInfoComparator DURATION_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o2.getVideoDuration(),
                    o1.getVideoDuration());
            // Longest duration first; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 历史比较器
     */
    public static final MainInfoComparator HISTORY_COMPARATOR = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o1.getLastWatchTime(),
                    o2.getLastWatchTime());
            // Smaller last-watch time first, with ties ordered by title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };

    /**
     * 反向历史比较器
     */
    public static final MainInfoComparator HISTORY_COMPARATOR_REVERSE = new MainInfoComparator() {
        @Override
        protected int onCompare(MainVideoInfo o1, MainVideoInfo o2) {
            int result = Long.compare(o2.getLastWatchTime(),
                    o1.getLastWatchTime());
            // Largest last-watch time first; ties still sort by ascending title.
            return result == 0 ? compareName(o1, o2) : result;
        }
    };
}
