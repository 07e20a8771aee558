/*
 * Callbacks for a detail view: aggregation, poster, backdrop and play-info updates, display
 * options, a tomatoes rating refresh, video info, and the people credited.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

import java.util.ArrayList;

public interface DetailViewView {
    void updateAggregation(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

    /**
     * Boxed arguments may be null, and unboxing a null throws NullPointerException.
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

    void updateRatingTomatoes();

    void updateVideoInfo(VideoInfo videoInfo);

    /**
     * Delivers directors, actors and guest stars in one call. The parameters are typed ArrayList,
     * so a caller holding another List type must copy it into one.
     */
    void onDirectorsAndActors(ArrayList<CrewInfo> directors, ArrayList<CastInfo> actors, ArrayList<GuestStarInfo> guestStars);
}
