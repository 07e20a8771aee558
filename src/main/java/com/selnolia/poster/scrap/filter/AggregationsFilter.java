/*
 * Contract for filters that map a whole list of aggregations to a new list, as a ListFilter.
 */
package com.selnolia.poster.scrap.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import app.filter.ListFilter;

import java.util.List;

public interface AggregationsFilter extends ListFilter {
    List<Aggregation> filter(List<Aggregation> aggregations);
}
