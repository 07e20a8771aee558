/*
 * Callbacks that refresh the unmatched video list or one aggregation's lock.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public interface UnMatchVideosActivityView {

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);
}
