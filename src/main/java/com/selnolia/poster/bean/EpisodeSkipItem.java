/*
 * Immutable row value that pairs a display title with the VideoInfo it refers to, plus a flag
 * marking whether it is the current episode.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.VideoInfo;

public class EpisodeSkipItem {

    private final String title;
    private final VideoInfo videoInfo;
    private final boolean currentEpisode;

    public EpisodeSkipItem(String title, VideoInfo videoInfo, boolean currentEpisode) {
        this.title = title;
        this.videoInfo = videoInfo;
        this.currentEpisode = currentEpisode;
    }

    public String getTitle() {
        return title;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isCurrentEpisode() {
        return currentEpisode;
    }
}
