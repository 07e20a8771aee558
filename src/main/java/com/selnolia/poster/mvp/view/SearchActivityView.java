/*
 * Callbacks for a search screen covering per-aggregation and bulk refreshes, lock, poster,
 * backdrop and play info, and rating changes.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public interface SearchActivityView {

    void updateAggregation(Aggregation aggregation);

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

    void onRatingChanged(Aggregation aggregation);

    void onRatingChanged();
}
