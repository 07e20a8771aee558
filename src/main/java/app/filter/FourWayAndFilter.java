/*
 * Accepts an aggregation only when all four wrapped filters accept it. They are checked in order
 * from first to fourth, and the later ones are skipped after the first rejection.
 */
package app.filter;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class FourWayAndFilter implements AggregationFilter {
    private AggregationFilter first;
    private AggregationFilter second;
    private AggregationFilter third;
    private AggregationFilter fourth;

    public FourWayAndFilter(AggregationFilter first, AggregationFilter second, AggregationFilter third, AggregationFilter fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean accept(Aggregation aggregation) {
        return first.accept(aggregation)
                && second.accept(aggregation)
                && third.accept(aggregation)
                && fourth.accept(aggregation);
    }
}
