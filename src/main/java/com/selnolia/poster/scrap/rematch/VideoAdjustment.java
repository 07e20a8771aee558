/*
 * Mutable record pairing one Aggregation video with its MovieGuess, a season and episode number,
 * and an integer operate value; search results read the numbers and guess and rewrite operate
 * while adjusting.
 */
package com.selnolia.poster.scrap.rematch;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.scrape.recognize.MovieGuess;

import java.io.Serializable;

public class VideoAdjustment implements Serializable {

    private Aggregation video;

    private MovieGuess guess;

    /**
     * -1 means unset until a setter runs.
     */
    private int seasonNumber = -1;

    private int episodeNumber = -1;

    /**
     * Starts at 0; TV results set it to 1 or 0 during adjust.
     */
    private int operate = 0;

    public VideoAdjustment(Aggregation video) {
        this.video = video;
    }

    public Aggregation getVideo() {
        return video;
    }

    public void setVideo(Aggregation video) {
        this.video = video;
    }

    public MovieGuess getGuess() {
        return guess;
    }

    public void setGuess(MovieGuess guess) {
        this.guess = guess;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

}
