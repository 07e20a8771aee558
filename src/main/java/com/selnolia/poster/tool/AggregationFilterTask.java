/*
 * Supplies the aggregation-specific steps of a FilterTask. The source list comes from the current
 * theater's data presenter, and filtering is delegated to the given AggregationsFilter. Each item
 * is keyed by its id as an int, and sorting uses a replaceable comparator, by name unless
 * setComparator is called.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.filter.AggregationsFilter;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AggregationFilterTask extends FilterTask<Integer, Aggregation, AggregationsFilter> {

    private Comparator<Aggregation> comparator = AggregationComparator.NAME_COMPARATOR;

    @Override
    protected List<Aggregation> getNewList() {
        return HomeTheater.getTheater().getDataPresenter().getAggregations();
    }

    @Override
    protected List<Aggregation> filter(AggregationsFilter filter, List<Aggregation> list) {
        return filter.filter(list);
    }

    @Override
    protected Integer getKey(Aggregation aggregation) {
        return aggregation.getId().intValue();
    }

    @Override
    protected List<Aggregation> sort(List<Aggregation> list) {
        // Sorts the given list in place and returns that same list object.
        Collections.sort(list, comparator);
        return list;
    }

    public void setComparator(Comparator<Aggregation> comparator) {
        this.comparator = comparator;
    }
}
