package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

/**
 * One playable video of an episode, as listed for a season: the episode and video aggregations,
 * a display name, the episode number and the video's position within the episode.
 */
public class EpisodeVideo {
    private final Aggregation episode;
    private final Aggregation video;
    private String name;
    private int episodeNumber;
    private int videoNumber;

    public EpisodeVideo(Aggregation episode, Aggregation video) {
        this.episode = episode;
        this.video = video;
    }

    public Aggregation getEpisode() {
        return episode;
    }

    public Aggregation getVideo() {
        return video;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }
}
