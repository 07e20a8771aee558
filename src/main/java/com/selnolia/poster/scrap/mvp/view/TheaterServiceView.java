/*
 * Callbacks for scraping, source connection, scanning, cloning, video changes, video deletion and
 * auto-scan state. Views combines them with TheaterView, so every MvpPresenter here posts to one
 * view type.
 */
package com.selnolia.poster.scrap.mvp.view;

import com.selnolia.poster.scrap.aggregation.SourceInfo;

import java.util.ArrayList;

public interface TheaterServiceView {
    void onScrapeStart();

    void onScrapeStop();

    void onSourceCloned(SourceInfo sourceInfo);

    void onSourceConnectionState(SourceInfo sourceInfo);

    void onSourceDataChanged();

    void onSourceScanned(SourceInfo sourceInfo, ArrayList<Long> ids);

    void onSourceVideoChanged(SourceInfo sourceInfo);

    void onStartDeletingVideos();

    void onCompleteDeleteVideos();

    void onAutoScan(boolean autoScan);

    void updateSources();
}
