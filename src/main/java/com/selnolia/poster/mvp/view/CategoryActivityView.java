/*
 * Callbacks for a category screen: per-aggregation refreshes of data, lock, poster, backdrop and
 * play info, plus a bulk refresh, display options and rating changes.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public interface CategoryActivityView {

    void updateAggregation(Aggregation aggregation);

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

    /**
     * Arguments are boxed, so any may be null, and unboxing a null in an implementation throws
     * NullPointerException.
     */
    void onPosterView(Integer mListMode,
                      Boolean showName,
                      Boolean showRate,
                      Boolean showLabel,
                      Boolean showWatched,
                      Boolean showLock,
                      Boolean showDetailPath,
                      Boolean showRecommend,
                      Boolean playTrailer);


    void onRatingChanged(Aggregation aggregation);

    void onRatingChanged();

}
