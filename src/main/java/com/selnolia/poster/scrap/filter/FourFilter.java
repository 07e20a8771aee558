/*
 * Accepts an aggregation only when all four wrapped filters accept it. Evaluation stops at the
 * first rejection and skips the later filters, so putting cheap or selective filters first saves
 * work.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class FourFilter implements AggregationFilter {

    private AggregationFilter first;
    private AggregationFilter second;
    private AggregationFilter third;
    private AggregationFilter fourth;

    public FourFilter(AggregationFilter first, AggregationFilter second, AggregationFilter third, AggregationFilter fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        return first.accept(aggregation) && second.accept(aggregation)
                && third.accept(aggregation) && fourth.accept(aggregation);
    }
}
