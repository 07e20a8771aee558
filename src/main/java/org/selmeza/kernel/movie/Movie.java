/*
 * Holds one movie listing: titles, release date, image paths, genre ids and vote figures, with a
 * getter and setter for each field. Every setter stores its argument as is, doing no checks or
 * conversions, so a reader sees exactly what was set.
 */
package org.selmeza.kernel.movie;

import java.io.Serializable;

/**
 * A movie as TMDb lists it in search results, lists and credits. Serializable so that it travels
 * in an Intent as a tagged image's media.
 */
public class Movie implements Serializable {

    private String posterPath;
    private boolean adult;
    private String overview;
    /**
     * releaseDate stays text that nothing parses, so an empty or malformed value passes through
     * unchanged.
     */
    private String releaseDate;
    /**
     * genreIds holds bare numbers rather than Genre objects. Turning id 28 into a name needs the
     * Genre whose tmdbId is 28.
     */
    private int[] genreIds;
    /**
     * tmdbId reads 0 until setTmdbId runs.
     */
    private int tmdbId;
    private String originalTitle;
    private String originalLanguage;
    private String title;
    private String backdropPath;
    private double popularity;
    private int voteCount;
    /**
     * video is a plain flag; it holds no Video objects.
     */
    private boolean video;
    /**
     * voteAverage and voteCount are independent, and nothing here recomputes either from the
     * other.
     */
    private double voteAverage;

    public boolean isAdult() {
        return adult;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this movie's genre ids
     * too.
     */
    public int[] getGenreIds() {
        return genreIds;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getOverview() {
        return overview;
    }

    public double getPopularity() {
        return popularity;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getTitle() {
        return title;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public boolean isVideo() {
        return video;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to that array show up here.
     */
    public void setGenreIds(int[] genreIds) {
        this.genreIds = genreIds;
    }

    public void setOriginalLanguage(String originalLanguage) {
        this.originalLanguage = originalLanguage;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVoteAverage(double voteAverage) {
        this.voteAverage = voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
