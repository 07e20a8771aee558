/*
 * Runs the source filter and, when it yields exactly one root, returns that root's children; zero
 * roots or several roots give a new empty list.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;
import java.util.List;

/**
 * 拆句单一的包装节点.
 * 将原节点下唯一的子节点作为根节点返回.
 */
public class UnwrapSingleFilter implements ListFilter {
    private ListFilter source;

    public UnwrapSingleFilter(ListFilter source) {
        this.source = source;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> list) {
        List<Aggregation> srcList = source.filter(list);
        if (srcList.size() == 1) {
            return srcList.get(0).getAggregations();
        }
        return new ArrayList<>();
    }
}
