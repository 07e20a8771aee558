/*
 * Mutable, serializable holder for one episode's details: its identifiers, text fields, vote
 * figures and credit arrays. It keeps no logic besides a guard on the vote average.
 * EpisodeApi.getDetail returns instances built by TmdbParser.parseEpisode from a response, and
 * callers then read them through the getters.
 */
package episode;

import java.io.Serializable;

import org.selmeza.credit.Cast;
import org.selmeza.credit.Crew;
import org.selmeza.credit.GuestStar;

/**
 * No constructor is declared, so a new instance has null strings and arrays and zero numbers until
 * the setters fill it.
 */
public class Episode2 implements Serializable {

    /**
     * Kept as the raw string it was given; nothing here parses or checks its format.
     */
    private String airDate;
    private Crew[] crews;
    private Cast[] casts;
    private int episodeNumber;
    private GuestStar[] stars;
    private String name;
    private String overview;
    private int tmdbId;
    private String productionCode;
    private int seasonNumber;
    private String stillPath;
    /**
     * setVoteAverage never stores NaN, so this is 0.0 either by default or after a NaN was passed.
     */
    private double voteAverage;
    private int voteCount;
    private int showId;
    /**
     * directors and actors are plain strings set on their own; nothing in this class derives them
     * from crews or casts, so the two may disagree.
     */
    private String directors;
    private String actors;

    public String getActors() {
        return actors;
    }

    public String getAirDate() {
        return airDate;
    }

    /**
     * Returns the held array itself, so changing its elements changes this object; the same holds
     * for getCrews and getStars.
     */
    public Cast[] getCasts() {
        return casts;
    }

    public Crew[] getCrews() {
        return crews;
    }

    public String getDirectors() {
        return directors;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getShowId() {
        return showId;
    }

    public GuestStar[] getStars() {
        return stars;
    }

    public String getStillPath() {
        return stillPath;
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

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setCasts(Cast[] casts) {
        this.casts = casts;
    }

    public void setCrews(Crew[] crews) {
        this.crews = crews;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setProductionCode(String productionCode) {
        this.productionCode = productionCode;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public void setStars(GuestStar[] stars) {
        this.stars = stars;
    }

    public void setStillPath(String stillPath) {
        this.stillPath = stillPath;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setVoteAverage(double voteAverage) {
        // NaN is mapped to 0 so later sums or comparisons stay numeric. For example,
        // setVoteAverage(Double.NaN) stores 0.0 and setVoteAverage(7.5) stores 7.5. Infinite
        // values are not caught and are stored as given.
        this.voteAverage = Double.isNaN(voteAverage) ? 0 : voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
