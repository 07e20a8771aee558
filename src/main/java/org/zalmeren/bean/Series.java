package org.zalmeren.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A series hit of the TVDB v4 search (/search?type=series, under "data"). tvdb_id is the numeric
 * id the API sends as text; image_url and poster are full addresses. Fields the search does not
 * send stay null or 0.
 */
public class Series implements Serializable {

    private long tvdb_id;
    private String name;
    @SerializedName("first_air_time")
    private String firstAired;
    private String overview;
    private String status;
    private String network;
    @SerializedName("genres")
    private String[] genre;
    private String image_url;
    private String poster;
    private String banner;
    private String imdbId;
    private String rating;
    private String runtime;
    private double siteRating;
    private int siteRatingCount;
    private long lastUpdated;

    public String getBanner() {
        return banner;
    }

    public String getFirstAired() {
        return firstAired;
    }

    public String[] getGenre() {
        return genre;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImdbId() {
        return imdbId;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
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

    public double getSiteRating() {
        return siteRating;
    }

    public int getSiteRatingCount() {
        return siteRatingCount;
    }

    public String getStatus() {
        return status;
    }

    public long getTvdb_id() {
        return tvdb_id;
    }
}
