/*
 * Holds one scanned video's progress through recognition and matching: its source, file and
 * VideoInfo, the parsed MovieGuess, the resulting Aggregation and an int state. ScrapePipeline
 * writes the state and compares getSource by identity to decide whether the record still belongs
 * to the current task.
 */
package app.scrape;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

import java.io.File;

import app.scrap.guess.MovieGuess;

public class MatchRecord {
    /**
     * Consecutive ints 0 to 5; ScrapePipeline writes MATCHED for already-matched videos and
     * MATCH_SUCCESS or MATCH_FAIL after matching, while updateTask can store any value.
     */
    public final static int STATE_NEW = 0;
    public final static int STATE_MATCHED = STATE_NEW + 1;
    public final static int STATE_RECOGNIZE = STATE_MATCHED + 1;
    public final static int STATE_START_MATCH = STATE_RECOGNIZE + 1;
    public final static int STATE_MATCH_SUCCESS = STATE_START_MATCH + 1;
    public final static int STATE_MATCH_FAIL = STATE_MATCH_SUCCESS + 1;
    private SourceInfo source;
    private File file;
    private VideoInfo videoInfo;
    private MovieGuess guess;
    private Aggregation aggregation;
    private String sourcePath;
    private int state;

    public Aggregation getAggregation() {
        return aggregation;
    }

    /**
     * This and the episode, season, IMDb and year getters delegate to guess, so they throw
     * NullPointerException until setGuess supplies a non-null value.
     */
    public int getEpisodeCount() {
        return guess.getEpisodeCount();
    }

    public int getEpisodeNumber() {
        return guess.getEpisodeNumber();
    }

    public File getFile() {
        return file;
    }

    public MovieGuess getGuess() {
        return guess;
    }

    public String getImdbId() {
        return guess.getImdbId();
    }

    public int getSeasonNumber() {
        return guess.getSeasonNumber();
    }

    public SourceInfo getSource() {
        return source;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getState() {
        return state;
    }

    public VideoInfo getVideo() {
        return videoInfo;
    }

    public String getYear() {
        return guess.getYear();
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setGuess(MovieGuess guess) {
        this.guess = guess;
    }

    /**
     * Sets the field read by getSource; ScrapePipeline.updateTask uses it to attach a sourceless
     * record to the current source.
     */
    public void setSourceInfo(SourceInfo sourceInfo) {
        this.source = sourceInfo;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

}
