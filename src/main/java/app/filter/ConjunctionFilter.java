/*
 * Combines three aggregation filters into one that accepts an item only when every one of them
 * accepts it.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class ConjunctionFilter implements AggregationFilter {

    private AggregationFilter videoFilter;
    private AggregationFilter parentFilter;
    private AggregationFilter addFilter;

    public ConjunctionFilter(AggregationFilter videoFilter, AggregationFilter parentFilter, AggregationFilter addFilter) {
        this.videoFilter = videoFilter;
        this.parentFilter = parentFilter;
        this.addFilter = addFilter;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        // Short-circuit AND: evaluation stops at the first rejection, so later filters never see
        // items an earlier one rejected.
        return videoFilter.accept(aggregation) && parentFilter.accept(aggregation) && addFilter.accept(aggregation);
    }

}
