/*
 * Holds one series record: name, air date, status, network, runtime, rating, genres, site rating
 * and artwork paths. Every field has a getter, but only id and seriesName have setters. Code can
 * build a series from those two alone, while the other fields can only be filled by reflection.
 */
package org.solvavik.bean;

/**
 * A series as the TVDB v2 search and series calls send it. lastUpdated is the value the API
 * gives (seconds since the epoch); poster, banner and fanart are site-relative paths.
 */
public class Series {

    private long id;
    private String seriesName;
    private String firstAired;
    private String overview;
    private String status;
    private String network;
    /**
     * runtime and rating are text, not numbers, so a runtime such as "45" must be parsed before
     * any arithmetic.
     */
    private String runtime;
    private String rating;
    private String imdbId;
    /**
     * genre is an array of names handed out by reference, so changes to its elements reach this
     * series.
     */
    private String[] genre;
    private double siteRating;
    private int siteRatingCount;
    /**
     * Kept as a long; multiplying by 1000 gives milliseconds for java.util.Date, so 90 becomes
     * 90000.
     */
    private long lastUpdated;
    private String poster;
    private String banner;
    private String fanart;

    public String getBanner() {
        return banner;
    }

    public String getFanart() {
        return fanart;
    }

    public String getFirstAired() {
        return firstAired;
    }

    public String[] getGenre() {
        return genre;
    }

    public long getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getNetwork() {
        return network;
    }

    public String getOverview() {
        return overview;
    }

    public String getPoster() {
        return poster;
    }

    public String getRating() {
        return rating;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public double getSiteRating() {
        return siteRating;
    }

    public int getSiteRatingCount() {
        return siteRatingCount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * In a series made with new and these two setters, every other field keeps its default: 0 for
     * numbers and null for texts and arrays.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
