/*
 * Holds one TV show listing: names, first air date, origin countries, genre ids, image paths and
 * vote figures, each with a getter and setter. The setters keep values as given, and the two
 * arrays are stored and returned by reference.
 */
package org.selmeza.kernel.tv;

import java.io.Serializable;

/**
 * A TV show as TMDb lists it in search results, lists and credits. Serializable so that it travels
 * in an Intent as a tagged image's media.
 */
public class TvShow implements Serializable {

    private String posterPath;
    private double popularity;
    private int tmdbId;
    private String backdropPath;
    private double voteAverage;
    private String overview;
    /**
     * firstAirDate stays unparsed text, so an empty or malformed date passes through unchanged.
     */
    private String firstAirDate;
    /**
     * originCountries holds plain strings, one per origin country, without RegionName wrapping, so
     * no name sits beside each entry.
     */
    private String[] originCountries;
    /**
     * genreIds holds bare numbers; finding a name for one needs the Genre with the same tmdbId.
     */
    private int[] genreIds;
    private String originalLanguage;
    private int voteCount;
    /**
     * name and originalName are stored side by side and may be equal; nothing here prefers one
     * over the other.
     */
    private String name;
    private String originalName;

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    /**
     * Returns the stored array itself, so changes to its elements reach this show.
     */
    public int[] getGenreIds() {
        return genreIds;
    }

    public String getName() {
        return name;
    }

    public String[] getOriginCountries() {
        return originCountries;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getOriginalName() {
        return originalName;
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

    public int getTmdbId() {
        return tmdbId;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setFirstAirDate(String firstAirDate) {
        this.firstAirDate = firstAirDate;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public void setGenreIds(int[] genreIds) {
        this.genreIds = genreIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's array, not a copy, so later edits to it show through getOriginCountries.
     */
    public void setOriginCountries(String[] originCountries) {
        this.originCountries = originCountries;
    }

    public void setOriginalLanguage(String originalLanguage) {
        this.originalLanguage = originalLanguage;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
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

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setVoteAverage(double voteAverage) {
        this.voteAverage = voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
