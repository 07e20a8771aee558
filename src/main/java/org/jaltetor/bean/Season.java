/*
 * Carries one season's series id, number, poster path and episodes as plain fields that setters
 * fill and getters read back, with no checks on any value.
 */
package org.jaltetor.bean;

/**
 * One season of a series as read from its episode list page.
 */
public class Season {

    private String seriesId;
    private int seasonNumber;
    private String posterPath;
    /**
     * The array is kept as passed in, so later edits to it by the caller show through here.
     */
    private Episode[] episodes;

    public Episode[] getEpisodes() {
        return episodes;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setEpisodes(Episode[] episodes) {
        this.episodes = episodes;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
