/*
 * Callbacks for a collection screen. It has the category screen's set plus removal of an
 * aggregation and album updates.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;

public interface CollectionActivityView {

    void updateAggregation(Aggregation aggregation);

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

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

    /**
     * Receives the aggregation's id and the object as separate arguments; nothing in this
     * signature ties the two together.
     */
    void onRemoveFrom(long aggregationId,Aggregation aggregation);

    /**
     * Overloaded on AlbumInfo and AlbumInfo2. The overload is chosen at compile time from the
     * argument's static type, so a bare null argument does not compile because it matches both.
     */
    void onAlbumChanged(AlbumInfo albumInfo);

    void onAlbumChanged(AlbumInfo2 albumInfo);

}
