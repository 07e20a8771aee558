/*
 * Callbacks for a directory screen covering source list and per-source updates, connection state,
 * scrape start and poster refreshes.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;

public interface DirectoryActivityView {
    void updateSources();

    void updateAggregations();

    void updateSource(SourceInfo source);

    void onSourceDataChanged();

    void onScrapeStart();

    void onSourceConnectionState(SourceInfo source);

    void updatePoster(Aggregation aggregation);
}
