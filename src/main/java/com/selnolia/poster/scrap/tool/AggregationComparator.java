/*
 * Sort orders for aggregations. Each public constant pairs an ascending key with its reverse,
 * keyed on name, weighted vote, latest add time, release date, latest modified time, sort
 * duration, sort name or last watch time. The final compare method puts aggregations flagged as
 * other collection after all the rest and hands everything else to the subclass's onCompare. Most
 * keyed orders fall back to name order on ties. Names and sort names pass through filterTitle
 * first, so prefixes listed in the sort filter setting are ignored.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.Comparator;
import java.util.Locale;

import org.garrotec.tool.compare.PinyinCompareTool;

import app.douban.parse.StringUtil;

public abstract class AggregationComparator implements Comparator<Aggregation> {
    /**
     * Orders by filtered name. The reverse constant below swaps the arguments given to
     * compareName, so it also reverses the null handling.
     */
    public static final AggregationComparator NAME_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            return compareName(t1, t2);
        }
    };
    public static final AggregationComparator NAME_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            return compareName(t2, t1);
        }
    };

    /**
     * A null first argument sorts before the second without the second being examined, and a null
     * second argument sorts after. Otherwise the filtered names are compared with
     * PinyinCompareTool.compareCharSequence.
     */
    private static int compareName(Aggregation a1, Aggregation a2){
        if (a1 == null) {
            return -1;
        } else if (a2 == null){
            return 1;
        }
        return PinyinCompareTool.compareCharSequence(filterTitle(a1.getName()), filterTitle(a2.getName()));
    }

    public static final AggregationComparator RATE_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            // Example: weighted votes of 7.5 and 8.0 give a negative result, so 7.5 sorts first.
            // Equal votes fall through to name order.
            double r1 = t1.getWeightedVote();
            double r2 = t2.getWeightedVote();
            int compare = Double.compare(r1, r2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator RATE_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            double r1 = t1.getWeightedVote();
            double r2 = t2.getWeightedVote();
            // Only the vote comparison is reversed here. Ties still use compareName(t1, t2), so
            // equally rated aggregations stay in ascending name order, as in every other reverse
            // constant.
            int compare = Double.compare(r2, r1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator ADDED_DATE_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long at1 = t1.getLatestAddTime();
            long at2 = t2.getLatestAddTime();
            // Long.compare is used instead of subtracting and casting to int, which could overflow
            // and flip the sign for far-apart times.
            int compare = Long.compare(at1, at2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator ADDED_DATE_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long at1 = t1.getLatestAddTime();
            long at2 = t2.getLatestAddTime();
            int compare = Long.compare(at2, at1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator YEAR_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            // Release dates are compared as raw long values, so an aggregation with a larger
            // stored date sorts later.
            long rd1 = t1.getReleaseDate();
            long rd2 = t2.getReleaseDate();
            int compare = Long.compare(rd1, rd2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator YEAR_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long rd1 = t1.getReleaseDate();
            long rd2 = t2.getReleaseDate();
            int compare = Long.compare(rd2, rd1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator MODIFIED_TIME_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long at1 = t1.getLatestModifiedTime();
            long at2 = t2.getLatestModifiedTime();
            int compare = Long.compare(at1, at2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator MODIFIED_TIME_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long at1 = t1.getLatestModifiedTime();
            long at2 = t2.getLatestModifiedTime();
            int compare = Long.compare(at2, at1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator DURATION_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            // Sorts on getSortDuration rather than on any other duration value, and breaks ties by
            // name as the other keyed orders do.
            long st1 = t1.getSortDuration();
            long st2 = t2.getSortDuration();
            int compare = Long.compare(st1, st2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator DURATION_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long st1 = t1.getSortDuration();
            long st2 = t2.getSortDuration();
            int compare = Long.compare(st2, st1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator SORT_TITLE_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            // Unlike the other keyed orders, this one has no tie-break. Equal filtered sort names
            // compare as 0, and a stable sort such as List.sort keeps them in their existing
            // order.
            String title1 = filterTitle(t1.getSortName());
            String title2 = filterTitle(t2.getSortName());
            return PinyinCompareTool.compareCharSequence(title1, title2);
        }
    };
    public static final AggregationComparator SORT_TITLE_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            String title1 = filterTitle(t1.getSortName());
            String title2 = filterTitle(t2.getSortName());
            // The two titles are swapped, so descending order, with the same filtering applied to
            // both.
            return PinyinCompareTool.compareCharSequence(title2, title1);
        }
    };
    public static final AggregationComparator HISTORY_COMPARATOR = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            // Orders by last watch time, so the reverse constant below puts the most recently
            // watched aggregation first.
            long at1 = t1.getLastWatchTime();
            long at2 = t2.getLastWatchTime();
            int compare = Long.compare(at1, at2);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };
    public static final AggregationComparator HISTORY_COMPARATOR_REVERSE = new AggregationComparator() {
        @Override
        protected int onCompare(Aggregation t1, Aggregation t2) {
            long at1 = t1.getLastWatchTime();
            long at2 = t2.getLastWatchTime();
            int compare = Long.compare(at2, at1);
            if (compare == 0) {
                return compareName(t1, t2);
            }
            return compare;
        }
    };

    /**
     * Strips at most one leading keyword. The setting is split on commas, each piece gets a
     * trailing space, and the first piece the title starts with is cut off, ignoring case under
     * Locale.ROOT. Example: with the filter "The,A", "The Matrix" becomes "Matrix", while
     * "Theatre" stays unchanged because "The " needs the space. Spaces around commas are kept, so
     * "The, A" looks for " A ". The setting is read again on every call.
     */
    public static String  filterTitle(String title){
        String filterKeyWords = TheaterConfig.getInstance().getSortFilter();
        if (!StringUtil.isEmpty(filterKeyWords)) {
            for (String s :filterKeyWords.split(",")){
                String temp = s + " ";
                if (title.toLowerCase(Locale.ROOT).startsWith(temp.toLowerCase(Locale.ROOT))){
                    return title.substring(temp.length());
                }
            }
        }
        return title;
    };

    @Override
    public final int compare(Aggregation t1, Aggregation t2) {
        // Other-collection entries always sort last, whatever the key or direction. If only t1 is
        // flagged the result is 1, and if only t2 is flagged it is -1. Two flagged entries are
        // compared by the key.
        if (t1.isOtherCollection()) {
            return t2.isOtherCollection() ? onCompare(t1, t2) : 1;
        } else if (t2.isOtherCollection()) {
            return -1;
        }
        return onCompare(t1, t2);
    }

    /**
     * Subclasses supply the key order. This is only reached when both arguments are in the other
     * collection or neither is.
     */
    protected abstract int onCompare(Aggregation t1, Aggregation t2);
}
