/*
 * Callbacks for the second home screen. It shares the poster screens' refresh, scrape, reset and
 * wallpaper events but has no onPosterView, and adds a recommendation toggle, an album-list change
 * and source updates.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;

public interface HomeActivityV2View {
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

    void onMessage(int message);

    void onAggregationScanned(Aggregation aggregation);

    void invalidToken();

    void onWallPaperChanged();

    void onInitComplete();

    void showRecommend(boolean value);

    void onAlbumsChanged();

    void updateSource(SourceInfo source);

    void onSourceDataChanged();
}
