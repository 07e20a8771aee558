/*
 * Immutable pair that joins an episode's EpisodeSkipItem with its SkipTimeInfo for one row.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.bean.SkipTimeInfo;

public class SkipRowData {

    private final EpisodeSkipItem item;
    private final SkipTimeInfo info;

    public SkipRowData(EpisodeSkipItem item, SkipTimeInfo info) {
        this.item = item;
        this.info = info;
    }

    public SkipTimeInfo getInfo() {
        return info;
    }

    public EpisodeSkipItem getItem() {
        return item;
    }
}
