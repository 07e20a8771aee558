/*
 * Runs the wrapped list filter and returns the child list of the first result whose id equals
 * aggregationId, or an immutable empty list when nothing matches. Only the children that the
 * wrapped filter attached to that result are returned.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.Collections;
import java.util.List;

public class CollectionFilter implements AggregationsFilter{
    private AggregationsFilter filter;
    private long aggregationId;

    public CollectionFilter(AggregationsFilter filter, long aggregationId) {
        this.filter = filter;
        this.aggregationId = aggregationId;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> aggregations) {
        List<Aggregation> collections = filter.filter(aggregations);
        for (Aggregation collection : collections) {
            if(collection.getId() == aggregationId){
                return collection.getAggregations();
            }
        }
        return Collections.emptyList();
    }
}
