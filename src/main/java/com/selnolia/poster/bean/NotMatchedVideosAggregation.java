/*
 * Aggregation of type TYPE_NOT_MATCHED that stores the caller's list as given and returns that
 * same list object from getAggregations, so changes the caller makes later show through.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;

public class NotMatchedVideosAggregation extends Aggregation {

    public static final int TYPE_NOT_MATCHED = -7003;
    private ArrayList<Aggregation> aggregations;

    public NotMatchedVideosAggregation(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
        setType(TYPE_NOT_MATCHED);
    }

    @Override
    public ArrayList<Aggregation> getAggregations() {
        return aggregations;
    }
}
