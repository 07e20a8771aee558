/*
 * Callbacks for a grid poster screen: per-aggregation and bulk refreshes, scrape start and stop,
 * protection and reset events, wallpaper and dynamic background changes, messages, ratings, video
 * info and album changes. Every method returns void, so information flows only into the
 * implementer. It has the same methods as the horizontal and list poster views, except that it has
 * invalidToken and lacks useClearLogo and updateRatingTomatoes.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;

public interface GridPosterFragmentView {

    void onDynamicBackground();

    void updateAggregation(Aggregation aggregation);

    void updateAggregations();

    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void updatePlayInfo(Aggregation aggregation);

    void  refreshAggregations();

    void onProtection(boolean protection);

    void onReset(boolean initLibrary);

    void onScrapeStart();

    void onScrapeStop();

    /**
     * Same parameter types as onPosterView in the category, collection and detail views, so a
     * class implementing several of them has one method for all. The parameter names here differ
     * from theirs, and only each argument's position decides what it means.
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

    /**
     * Receives the message as a bare int code, with no constants defined alongside it here.
     */
    void onMessage(int message);

    void onAggregationScanned(Aggregation aggregation);

    void invalidToken();

    void onWallPaperChanged();

    void onInitComplete();

    void onRatingChanged(Aggregation aggregation);

    void onRatingChanged();

    void updateTheaterMessage(TheaterMessage theaterMessage);

    void updateVideoInfo(VideoInfo videoInfo);

    void onAlbumChanged(AlbumInfo albumInfo);

    void onAlbumChanged(AlbumInfo2 albumInfo);

}
