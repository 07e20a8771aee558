/*
 * Callbacks for a horizontal poster screen. It has exactly the same methods as
 * ListPosterFragmentView: per-aggregation and bulk refreshes, scrape start and stop, protection
 * and reset events, wallpaper and dynamic background changes, messages, ratings, video info and
 * album changes. Compared with the grid view it adds useClearLogo and updateRatingTomatoes and
 * drops invalidToken.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;

public interface HorizontalPosterFragmentView {

    void onDynamicBackground();

    void updateAggregation(Aggregation aggregation);

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

    void refreshAggregations();

    void onProtection(boolean protection);

    void onReset(boolean initLibrary);

    void onScrapeStart();

    void onScrapeStop();

    /**
     * Takes the same nine boxed parameters as the grid view's onPosterView, so one implementation
     * serves both. Any argument may be null, and unboxing a null throws NullPointerException.
     */
    void onPosterView(Integer originalListMode,
                      Boolean originalShowPosterName,
                      Boolean originalShowSiteName,
                      Boolean originalShowBadge,
                      Boolean originalShowInfoButton,
                      Boolean originalShowLock,
                      Boolean originalPlayTrailer,
                      Boolean originalShowRecommend,
                      Boolean originalHasListBg);

    void useClearLogo(boolean value);

    void onMessage(int message);

    void onAggregationScanned(Aggregation aggregation);

    void onWallPaperChanged();

    void onInitComplete();

    void updateRatingTomatoes();

    void onRatingChanged(Aggregation aggregation);

    void onRatingChanged();

    void updateTheaterMessage(TheaterMessage theaterMessage);

    void updateVideoInfo(VideoInfo videoInfo);

    /**
     * Overloads are chosen at compile time from the argument's static type, so a bare null
     * argument does not compile because it matches both.
     */
    void onAlbumChanged(AlbumInfo albumInfo);

    void onAlbumChanged(AlbumInfo2 albumInfo);
}
