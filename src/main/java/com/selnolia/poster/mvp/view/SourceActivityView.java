/*
 * Callbacks for a source screen: list and per-source refreshes, added or cloned sources with their
 * list positions, connection state, and scrape start and stop.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.SourceInfo;

public interface SourceActivityView {
    void updateSources();

    void updateSource(SourceInfo source);

    void onSourceDataChanged();

    void onAddSource(SourceInfo info,int position);

    void onCloneSource(SourceInfo data, int position);

    void onScrapeStart();

    void onSourceConnectionState(SourceInfo source);

    void onScrapeStop();

}
