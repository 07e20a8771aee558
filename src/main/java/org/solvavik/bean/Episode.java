/*
 * Holds one episode record: ids, aired season and number, name, air date, overview, crew lists,
 * ratings and still path. The fields have getters but no setters, so being private, they can only
 * be filled by reflection and otherwise keep their defaults.
 */
package org.solvavik.bean;

/**
 * An episode record of the TVDB v2 API. filename is the still below the banners address.
 */
public class Episode {

    private long id;
    private int seriesId;
    /**
     * airedSeason and airedEpisodeNumber together place the episode, for example season 2 and
     * episode 5. Both read 0 if never filled.
     */
    private int airedSeason;
    private int airedEpisodeNumber;
    private String episodeName;
    private String firstAired;
    private String overview;
    private String imdbId;
    private String productionCode;
    private String filename;
    /**
     * siteRating and siteRatingCount are held apart, and nothing here combines them.
     */
    private double siteRating;
    private int siteRatingCount;
    /**
     * directors and guestStars are arrays of names handed out by reference; either is null if
     * never filled.
     */
    private String[] directors;
    private String[] guestStars;

    public int getAiredEpisodeNumber() {
        return airedEpisodeNumber;
    }

    public int getAiredSeason() {
        return airedSeason;
    }

    public String[] getDirectors() {
        return directors;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public String getFilename() {
        return filename;
    }

    public String getFirstAired() {
        return firstAired;
    }

    public String[] getGuestStars() {
        return guestStars;
    }

    public long getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getOverview() {
        return overview;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public double getSiteRating() {
        return siteRating;
    }

    public int getSiteRatingCount() {
        return siteRatingCount;
    }
}
