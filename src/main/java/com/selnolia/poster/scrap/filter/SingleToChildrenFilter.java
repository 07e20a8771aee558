/*
 * Runs the wrapped filter and, when it yields exactly one aggregation, returns that item's child
 * list; zero or several results give a new empty list.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;
import java.util.List;

public class SingleToChildrenFilter implements AggregationsFilter{
    private AggregationsFilter filter;

    public SingleToChildrenFilter(AggregationsFilter filter) {
        this.filter = filter;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> aggregations) {
        List<Aggregation> single = filter.filter(aggregations);
        if(single.size() == 1){
            return single.get(0).getAggregations();
        }
        return new ArrayList<>();
    }
}
