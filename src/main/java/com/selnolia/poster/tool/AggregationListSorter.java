/*
 * Supplies the Aggregation-specific hooks for the generic ListFilter base. Items are keyed by
 * their id as an int and filtered by delegating to an app.filter.ListFilter. Results go into fresh
 * ArrayLists, which are sorted in place by a replaceable comparator that starts as
 * AggregationComparator.NAME_COMPARATOR.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


/**
 * 媒体列表排序类
 * */
public abstract class AggregationListSorter extends ListFilter<Integer, Aggregation, app.filter.ListFilter> {

    private Comparator<Aggregation> comparator = AggregationComparator.NAME_COMPARATOR;

    @Override
    protected List<Aggregation> filter(app.filter.ListFilter filter, List<Aggregation> aggregations) {
        return filter.filter(aggregations);
    }

    @Override
    protected Integer getKey(Aggregation aggregation) {
        // The key is derived from getId(), so an aggregation with a null id throws here.
        return aggregation.getId().intValue();
    }

    @Override
    protected List<Aggregation> getNewList() {
        return new ArrayList<>();
    }

    public void setComparator(Comparator<Aggregation> comparator) {
        this.comparator = comparator;
    }

    @Override
    protected List<Aggregation> sort(List<Aggregation> aggregations) {
        // Reorders the given list itself and returns that same instance. Collections.sort is
        // stable, so items that compare equal keep their order.
        Collections.sort(aggregations, comparator);
        return aggregations;
    }
}
