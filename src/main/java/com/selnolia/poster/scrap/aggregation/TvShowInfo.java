/*
 * Holds one TV series' scraped metadata as a mutable Serializable bean: ids from several
 * catalogues, names, air dates, episode and season counts, networks, credits, ratings and artwork.
 * It is built empty, where only displayRatingType gets a -1 starting value, or through a
 * 44-argument constructor whose order differs from the field order. The Douban id lives in the
 * single field dId, reached through two pairs of accessors. setVoteAverage turns NaN into 0.
 * supportType accepts only type 2, which sets this class apart from MovieInfo.
 */
package com.selnolia.poster.scrap.aggregation;

import com.selnolia.poster.scrap.bean.IAggregation;

import java.io.Serializable;

/**
 * Implements the same three interfaces as MovieInfo. The two classes behave differently in
 * supportType and in the no-arg constructor's starting values.
 */
public class TvShowInfo implements Ratable, Serializable, IAggregation {


    /**
     * Distinct from MovieInfo's 115L. Changing it makes previously serialized TvShowInfo streams
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 117L;
    /**
     * Boxed, so it is null until assigned. The no-arg constructor leaves it null.
     */
    private Long id;
    private String posterPath;
    private double popularity;
    /**
     * The no-arg constructor leaves this at 0, not -1 as MovieInfo does for its tmdbId.
     */
    private int tmdbId;
    private String backdropPath;
    /**
     * setVoteAverage never stores NaN here, but the all-args constructor assigns its argument as
     * given.
     */
    private double voteAverage;
    private String overview;
    private String firstAirDate;
    private String originCountries;
    private String genres;
    private String originalLanguage;
    private int voteCount;
    private String name;
    private String originalName;
    private String createdBy;
    private String episodeRunTimes;
    private String homepage;
    private boolean inProduction;
    private String languages;
    private String lastAirDate;
    // 播出电视网
    private String networks;
    /**
     * Stored independently of the seasons text, as is numberOfSeasons. Nothing here keeps the
     * counts and that string consistent.
     */
    private int numberOfEpisodes;
    private int numberOfSeasons;
    private String productionCompanies;
    private String seasons;
    private String status;
    /**
     * A String, unrelated to the int argument that supportType tests.
     */
    private String type;


    private String tags;
    private String certification;
    private int order;
    private String directors;
    private String actors;
    // 豆瓣id
    private String dId;

    /**
     * The no-arg constructor leaves this at Java's default of 0.
     */
    private int dataType;

    private double displayRating;
    private int displayRatingCount;
    /**
     * Starts at -1 in the no-arg constructor, while displayRating and displayRatingCount start at
     * 0.
     */
    private int displayRatingType;
    private String sortTitle;
    /**
     * Held as a long, like tvMazeId below. Both start at 0 in the no-arg constructor.
     */
    private long tvdbId;
    private long tvMazeId;
    /**
     * Named imdb here, where MovieInfo calls the same kind of field imdbId.
     */
    private String imdb;
    private String banner;
    private String logo;
    private String ratingTomatoes;

    /**
     * The parameters mostly follow the field order, but tvdbId, tvMazeId and imdb come right after
     * dataType and before displayRating, whereas the fields declare them after sortTitle. Because
     * neighbouring parameters often share a type, a misplaced argument compiles without error.
     * Every value is stored as given, so voteAverage skips the NaN check in setVoteAverage.
     */
    public TvShowInfo(Long id, String posterPath, double popularity, int tmdbId, String backdropPath, double voteAverage, String overview, String firstAirDate, String originCountries, String genres, String originalLanguage, int voteCount, String name, String originalName, String createdBy, String episodeRunTimes, String homepage, boolean inProduction, String languages, String lastAirDate, String networks, int numberOfEpisodes, int numberOfSeasons, String productionCompanies, String seasons, String status, String type, String tags, String certification, int order, String directors, String actors, String dId, int dataType, long tvdbId, long tvMazeId, String imdb, double displayRating, int displayRatingCount, int displayRatingType, String sortTitle, String banner, String logo, String ratingTomatoes) {
        this.id = id;
        this.posterPath = posterPath;
        this.popularity = popularity;
        this.tmdbId = tmdbId;
        this.backdropPath = backdropPath;
        this.voteAverage = voteAverage;
        this.overview = overview;
        this.firstAirDate = firstAirDate;
        this.originCountries = originCountries;
        this.genres = genres;
        this.originalLanguage = originalLanguage;
        this.voteCount = voteCount;
        this.name = name;
        this.originalName = originalName;
        this.createdBy = createdBy;
        this.episodeRunTimes = episodeRunTimes;
        this.homepage = homepage;
        this.inProduction = inProduction;
        this.languages = languages;
        this.lastAirDate = lastAirDate;
        this.networks = networks;
        this.numberOfEpisodes = numberOfEpisodes;
        this.numberOfSeasons = numberOfSeasons;
        this.productionCompanies = productionCompanies;
        this.seasons = seasons;
        this.status = status;
        this.type = type;
        this.tags = tags;
        this.certification = certification;
        this.order = order;
        this.directors = directors;
        this.actors = actors;
        this.dId = dId;
        this.dataType = dataType;
        this.tvdbId = tvdbId;
        this.tvMazeId = tvMazeId;
        this.imdb = imdb;
        this.displayRating = displayRating;
        this.displayRatingCount = displayRatingCount;
        this.displayRatingType = displayRatingType;
        this.sortTitle = sortTitle;
        this.banner = banner;
        this.logo = logo;
        this.ratingTomatoes = ratingTomatoes;
    }

    /**
     * Writes 0 into popularity and voteAverage, their defaults anyway, and -1 into
     * displayRatingType. Every other field keeps null, false or 0, so tmdbId reads 0 here.
     */
    public TvShowInfo() {
        this.popularity = 0;
        this.voteAverage = 0;
        this.displayRatingType = -1;
    }

    /**
     * Every getter in this class returns its field unchanged, null included.
     */
    public String getActors() {
        return this.actors;
    }

    public String getBackdropPath() {
        return this.backdropPath;
    }

    public String getBanner() {
        return banner;
    }

    public String getCertification() {
        return this.certification;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    /**
     * Reads the same field as getDouBanId, so the two always return the same value.
     */
    public String getDId() {
        return this.dId;
    }


    public int getDataType() {
        return dataType;
    }

    public String getDirectors() {
        return this.directors;
    }

    public double getDisplayRating() {
        return displayRating;
    }

    public int getDisplayRatingCount() {
        return displayRatingCount;
    }

    public int getDisplayRatingType() {
        return displayRatingType;
    }

    /**
     * Second getter for dId. For example, setDId("x") followed by getDouBanId() returns "x".
     */
    public String getDouBanId() {
        return this.dId;
    }

    public String getEpisodeRunTimes() {
        return this.episodeRunTimes;
    }

    public String getFirstAirDate() {
        return this.firstAirDate;
    }

    public String getGenres() {
        return this.genres;
    }

    public String getHomepage() {
        return this.homepage;
    }

    /**
     * Returns the boxed id, so unboxing it into a long throws NullPointerException while it is
     * null.
     */
    public Long getId() {
        return this.id;
    }

    public String getImdb() {
        return imdb;
    }

    public boolean getInProduction() {
        return this.inProduction;
    }

    public String getLanguages() {
        return this.languages;
    }

    public String getLastAirDate() {
        return this.lastAirDate;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return this.name;
    }

    public String getNetworks() {
        return this.networks;
    }

    public int getNumberOfEpisodes() {
        return this.numberOfEpisodes;
    }

    public int getNumberOfSeasons() {
        return this.numberOfSeasons;
    }

    public int getOrder() {
        return this.order;
    }

    public String getOriginCountries() {
        return this.originCountries;
    }

    public String getOriginalLanguage() {
        return this.originalLanguage;
    }

    public String getOriginalName() {
        return this.originalName;
    }

    public String getOverview() {
        return this.overview;
    }

    public double getPopularity() {
        return this.popularity;
    }

    public String getPosterPath() {
        return this.posterPath;
    }

    public String getProductionCompanies() {
        return this.productionCompanies;
    }

    public String getRatingTomatoes() {
        return ratingTomatoes;
    }

    public String getSeasons() {
        return this.seasons;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTags() {
        return this.tags;
    }


    /**
     * Returns 0 on an object built with the no-arg constructor until setTmdbId is called.
     */
    public int getTmdbId() {
        return this.tmdbId;
    }

    public long getTvMazeId() {
        return tvMazeId;
    }

    public long getTvdbId() {
        return tvdbId;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns 0 rather than NaN whenever the value last came through setVoteAverage.
     */
    public double getVoteAverage() {
        return this.voteAverage;
    }

    public int getVoteCount() {
        return this.voteCount;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Writes the same field as setDouBanId, so whichever of the two runs last decides the value
     * both getters return.
     */
    public void setDId(String dId) {
        this.dId = dId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setDisplayRating(double displayRating) {
        this.displayRating = displayRating;
    }

    public void setDisplayRatingCount(int displayRatingCount) {
        this.displayRatingCount = displayRatingCount;
    }

    public void setDisplayRatingType(int displayRatingType) {
        this.displayRatingType = displayRatingType;
    }

    /**
     * Second setter for dId. It overwrites any value stored through setDId and the reverse.
     */
    public void setDouBanId(String dId) {
        this.dId = dId;
    }

    public void setEpisodeRunTimes(String episodeRunTimes) {
        this.episodeRunTimes = episodeRunTimes;
    }

    public void setFirstAirDate(String firstAirDate) {
        this.firstAirDate = firstAirDate;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public void setInProduction(boolean inProduction) {
        this.inProduction = inProduction;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLastAirDate(String lastAirDate) {
        this.lastAirDate = lastAirDate;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworks(String networks) {
        this.networks = networks;
    }

    public void setNumberOfEpisodes(int numberOfEpisodes) {
        this.numberOfEpisodes = numberOfEpisodes;
    }

    public void setNumberOfSeasons(int numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriginCountries(String originCountries) {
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

    public void setProductionCompanies(String productionCompanies) {
        this.productionCompanies = productionCompanies;
    }

    public void setRatingTomatoes(String ratingTomatoes) {
        this.ratingTomatoes = ratingTomatoes;
    }

    public void setSeasons(String seasons) {
        this.seasons = seasons;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTvMazeId(long tvMazeId) {
        this.tvMazeId = tvMazeId;
    }

    public void setTvdbId(long tvdbId) {
        this.tvdbId = tvdbId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Maps NaN to 0. For example, setVoteAverage(Double.NaN) stores 0.0, while 8.1 is stored as
     * 8.1. Infinities and negative values pass through unchanged.
     */
    public void setVoteAverage(double voteAverage) {
        this.voteAverage = Double.isNaN(voteAverage) ? 0 : voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Only the exact value 2 is accepted. For example, supportType(2) is true, while
     * supportType(0) and supportType(1) are false.
     */
    @Override
    public boolean supportType(int type) {
        return type == 2;
    }
}
