/*
 * Accepts an aggregation only when both wrapped filters do; second is not evaluated once first
 * rejects.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class AndFilter implements AggregationFilter {
    private AggregationFilter first;
    private AggregationFilter second;

    public AndFilter(AggregationFilter first, AggregationFilter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        return first.accept(aggregation) && second.accept(aggregation);
    }
}
