/*
 * Holds one video file's progress through a scrape: the file, its video record, the recognition
 * guess, the current stage, the resulting aggregation and the source it came from. The season,
 * episode, IMDb id and year getters read straight from the guess. setGuess must therefore be
 * called before any of them, or they throw a NullPointerException. Scraper moves a task through
 * the stages with ScrapeRecord.updateTask, which also stamps the current source.
 */
package com.selnolia.poster.scrap.scrape;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.scrape.recognize.MovieGuess;

import java.io.File;

public class AggregationTask {
    /**
     * Stage values stored in state; Scraper writes NEW, MATCHED, START_MATCH, MATCH_SUCCESS and
     * MATCH_FAIL through ScrapeRecord.updateTask.
     */
    public static final int STATE_NEW = 0;

    public static final int STATE_MATCHED = 1;

    public static final int STATE_RECOGNIZE = 2;

    public static final int STATE_START_MATCH = 3;

    public static final int STATE_MATCH_SUCCESS = 4;

    public static final int STATE_MATCH_FAIL = 5;

    private File file;

    private VideoInfo video;

    private MovieGuess guess;

    private int state;

    private Aggregation aggregation;

    private SourceInfo source;

    private String sourcePath;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public void setGuess(MovieGuess guess) {
        this.guess = guess;
    }

    /**
     * These four getters delegate to guess and fail with a NullPointerException while it is unset.
     */
    public int getSeasonNumber() {
        return guess.getSeasonNumber();
    }

    public int getEpisodeNumber() {
        return guess.getEpisodeNumber();
    }

    public String getImdbId() {
        return guess.getImdbId();
    }

    public String getYear(){
        return guess.getYear();
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public MovieGuess getGuess() {
        return guess;
    }

    public void setSourceInfo(SourceInfo source) {
        this.source = source;
    }

    public SourceInfo getSource(){
        return source;
    }
}
