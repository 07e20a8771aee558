/*
 * Holds one video from an aggregation with its parsed guess, season and episode numbers and an
 * operate flag, which the match candidates read and rewrite while narrowing what a chosen match
 * applies to.
 */
package com.selnolia.poster.scrap.rematch;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import app.scrap.guess.MovieGuess;

import java.io.Serializable;

public class AdjustmentItem implements Serializable {

    private Aggregation video;
    private MovieGuess guess;
    /**
     * Season and episode stay -1 until set, so an item with no parsed numbers falls below the
     * checks the TV season filters make.
     */
    private int seasonNumber = -1;
    private int episodeNumber = -1;
    /**
     * The TV filters set this to 0 to drop an item, and TvCandidate.adjust sets it back to 1 for
     * items with an episode number.
     */
    private int operate = 0;

    public AdjustmentItem(Aggregation video) {
        this.video = video;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public MovieGuess getGuess() {
        return guess;
    }

    public int getOperate() {
        return operate;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public Aggregation getVideo() {
        return video;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setGuess(MovieGuess guess) {
        this.guess = guess;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setVideo(Aggregation video) {
        this.video = video;
    }

}
