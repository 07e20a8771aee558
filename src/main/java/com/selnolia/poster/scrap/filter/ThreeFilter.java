/*
 * Combines the source, video type and album filters into one AggregationFilter that accepts only
 * when all three accept; evaluation short-circuits left to right, so a source rejection skips the
 * other two checks.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class ThreeFilter implements AggregationFilter {

    private AggregationFilter sourceFilter;
    private AggregationFilter videoTypeFilter;
    private AggregationFilter albumFilter;

    public ThreeFilter(AggregationFilter sourceFilter, AggregationFilter videoTypeFilter,
                       AggregationFilter albumFilter) {
        this.sourceFilter = sourceFilter;
        this.videoTypeFilter = videoTypeFilter;
        this.albumFilter = albumFilter;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        return sourceFilter.accept(aggregation) && videoTypeFilter.accept(aggregation)
                && albumFilter.accept(aggregation);
    }
}
