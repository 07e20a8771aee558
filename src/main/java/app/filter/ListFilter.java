/*
 * Whole-list transform that takes aggregations and returns the filtered or reshaped list.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.List;

/**
 * 过滤列表, 对整个列表进行过滤.
 */
public interface ListFilter {
    List<Aggregation> filter(List<Aggregation> list);
}
