/*
 * Accepts an aggregation only when both wrapped filters accept it; the second is not consulted
 * once the first rejects.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class MixedFilter implements AggregationFilter{

    private AggregationFilter first;
    private AggregationFilter second;

    public MixedFilter(AggregationFilter first, AggregationFilter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        return first.accept(aggregation) && second.accept(aggregation);
    }
}
