/*
 * Runs the source filter and returns the child list of the first result whose id matches. With no
 * match it returns an immutable empty list, so callers must not add to that result.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.Collections;
import java.util.List;

/**
 * 选择子节点过滤器
 * 返回指定Id节点下的子节点.
 */
public class ChildrenSelector implements ListFilter {
    private ListFilter source;
    private long id;

    public ChildrenSelector(ListFilter source, long id) {
        this.source = source;
        this.id = id;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> list) {
        List<Aggregation> srcList = source.filter(list);
        for (Aggregation aggregation : srcList) {
            if (aggregation.getId() == id) {
                return aggregation.getAggregations();
            }
        }
        return Collections.emptyList();
    }
}
