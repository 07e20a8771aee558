/*
 * Holds one movie's scraped metadata as a mutable bean: ids from several sources, titles, dates,
 * artwork paths, credits, vote and display-rating figures, and video-update bookkeeping. An
 * instance is built empty through the no-arg constructor, which seeds several fields with -1, or
 * filled through the all-args constructor. After that it is read and changed through plain getters
 * and setters that share no state beyond the object's own fields. Only setVoteAverage transforms
 * its input, turning NaN into 0. The class is Serializable, so the whole object can be written out
 * and read back.
 */
package com.selnolia.poster.scrap.aggregation;

import com.selnolia.poster.scrap.bean.IAggregation;

import java.io.Serializable;

public class MovieInfo implements Ratable, Serializable, IAggregation {
    /**
     * Changing this value makes MovieInfo streams written before the change fail to deserialize
     * with InvalidClassException, so keep it when fields change compatibly.
     */
    private static final long serialVersionUID = 115L;

    /**
     * Boxed, so it stays null until assigned. Both the no-arg constructor and a null constructor
     * argument leave it null, unlike the primitive ids that follow.
     */
    private Long id;
    /**
     * The no-arg constructor starts this at -1, so -1 reads back until setCollectionId or the
     * all-args constructor supplies another value.
     */
    private long collectionId;
    private String posterPath;
    private boolean adult;
    private String overview;
    private String releaseDate;
    private String mainlandReleaseDate;
    private String genres;
    /**
     * Held as an int with -1 as the no-arg constructor's starting value. setTmdbId stores any int
     * as given, including -1 or 0.
     */
    private int tmdbId;
    private String originalTitle;
    private String originalLanguage;
    private String title;
    private String backdropPath;
    /**
     * Written as 0 by the no-arg constructor, which matches Java's default for a double.
     */
    private double popularity;
    private int voteCount;
    private boolean video;
    // 平均值
    private double voteAverage;
    /**
     * Kept as text, unlike revenue, which is a long, so no numeric parsing or range check happens
     * on it in this class.
     */
    private String budget;
    private String homepage;
    private String imdbId;
    private String productionCompanies;
    private String productionCountries;
    private long revenue;
    private int runtime;
    private String spokenLanguages;
    private String status;
    private String tagLine;
    private String tags;
    private String certification;
    private int order;
    private String directors;
    private String actors;
    // 豆瓣id
    private String doubanId;
    /**
     * Written as 0 by the no-arg constructor. The setter stores any int.
     */
    private int dataType;
    private int tag;
    private double displayRating;
    private int displayRatingCount;
    /**
     * Starts at -1 in the no-arg constructor, while displayRating and displayRatingCount keep
     * Java's default of 0.
     */
    private int displayRatingType;

    private String sortTitle;
    private String videoIds;
    /**
     * Starts at -1 in the no-arg constructor, as does videoUpdateTag below.
     */
    private long videoUpdateTime;
    private int videoUpdateTag;
    private String mid;
    private String logo;
    private String ratingTomatoes;

    /**
     * Writes -1 into collectionId, tmdbId, displayRatingType, videoUpdateTime and videoUpdateTag.
     * It writes 0 into popularity, voteAverage and dataType, the values they would hold anyway.
     * Every other field keeps Java's default of null, false or 0.
     */
    public MovieInfo() {
        this.collectionId = -1;
        this.tmdbId = -1;
        this.popularity = 0;
        this.voteAverage = 0;
        this.dataType = 0;
        this.displayRatingType = -1;
        this.videoUpdateTime = -1;
        this.videoUpdateTag = -1;
    }

    /**
     * The 45 parameters follow the field declaration order one to one. Many neighbours share a
     * type, for example the String run from budget to productionCountries, so a swapped argument
     * compiles without error. Each value is stored as given: voteAverage skips the NaN check done
     * in setVoteAverage, and none of the no-arg constructor's -1 starting values apply.
     */
    public MovieInfo(Long id
            , long collectionId
            , String posterPath
            , boolean adult
            , String overview
            , String releaseDate
            , String mainlandReleaseDate
            , String genres
            , int tmdbId
            , String originalTitle
            , String originalLanguage
            , String title
            , String backdropPath
            , double popularity
            , int voteCount
            , boolean video
            , double voteAverage
            , String budget
            , String homepage
            , String imdbId
            , String productionCompanies
            , String productionCountries
            , long revenue
            , int runtime
            , String spokenLanguages
            , String status
            , String tagLine
            , String tags
            , String certification
            , int order
            , String directors
            , String actors
            , String doubanId
            , int dataType
            , int tag
            , double displayRating
            , int displayRatingCount
            , int displayRatingType
            , String sortTitle
            , String videoIds
            , long videoUpdateTime
            , int videoUpdateTag
            , String mid
            , String logo
            , String ratingTomatoes) {
        this.id = id;
        this.collectionId = collectionId;
        this.posterPath = posterPath;
        this.adult = adult;
        this.overview = overview;
        this.releaseDate = releaseDate;
        this.mainlandReleaseDate = mainlandReleaseDate;
        this.genres = genres;
        this.tmdbId = tmdbId;
        this.originalTitle = originalTitle;
        this.originalLanguage = originalLanguage;
        this.title = title;
        this.backdropPath = backdropPath;
        this.popularity = popularity;
        this.voteCount = voteCount;
        this.video = video;
        this.voteAverage = voteAverage;
        this.budget = budget;
        this.homepage = homepage;
        this.imdbId = imdbId;
        this.productionCompanies = productionCompanies;
        this.productionCountries = productionCountries;
        this.revenue = revenue;
        this.runtime = runtime;
        this.spokenLanguages = spokenLanguages;
        this.status = status;
        this.tagLine = tagLine;
        this.tags = tags;
        this.certification = certification;
        this.order = order;
        this.directors = directors;
        this.actors = actors;
        this.doubanId = doubanId;
        this.dataType = dataType;
        this.tag = tag;
        this.displayRating = displayRating;
        this.displayRatingCount = displayRatingCount;
        this.displayRatingType = displayRatingType;
        this.sortTitle = sortTitle;
        this.videoIds = videoIds;
        this.videoUpdateTime = videoUpdateTime;
        this.videoUpdateTag = videoUpdateTag;
        this.mid = mid;
        this.logo = logo;
        this.ratingTomatoes = ratingTomatoes;
    }

    /**
     * Every getter in this class returns its field unchanged, null included. No getter substitutes
     * a default value.
     */
    public String getActors() {
        return this.actors;
    }

    public boolean getAdult() {
        return this.adult;
    }

    public String getBackdropPath() {
        return this.backdropPath;
    }

    public String getBudget() {
        return this.budget;
    }

    public String getCertification() {
        return this.certification;
    }

    public long getCollectionId() {
        return this.collectionId;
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

    public String getDoubanId() {
        return this.doubanId;
    }

    public String getGenres() {
        return this.genres;
    }

    public String getHomepage() {
        return this.homepage;
    }

    /**
     * Returns the boxed id, so unboxing it into a long throws NullPointerException while it is
     * still null.
     */
    public Long getId() {
        return this.id;
    }

    public String getImdbId() {
        return this.imdbId;
    }

    public String getLogo() {
        return logo;
    }

    public String getMainlandReleaseDate() {
        return this.mainlandReleaseDate;
    }

    public String getMid() {
        return mid;
    }

    public int getOrder() {
        return this.order;
    }

    public String getOriginalLanguage() {
        return this.originalLanguage;
    }

    public String getOriginalTitle() {
        return this.originalTitle;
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

    public String getProductionCountries() {
        return this.productionCountries;
    }

    public String getRatingTomatoes() {
        return ratingTomatoes;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public long getRevenue() {
        return this.revenue;
    }

    public int getRuntime() {
        return this.runtime;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getSpokenLanguages() {
        return this.spokenLanguages;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTag() {
        return tag;
    }

    public String getTagLine() {
        return this.tagLine;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * On an object built with the no-arg constructor, this returns -1 until setTmdbId is called.
     */
    public int getTmdbId() {
        return this.tmdbId;
    }

    public boolean getVideo() {
        return this.video;
    }


    public String getVideoIds() {
        return videoIds;
    }

    public int getVideoUpdateTag() {
        return videoUpdateTag;
    }

    public long getVideoUpdateTime() {
        return videoUpdateTime;
    }

    /**
     * Overrides an interface method. It returns 0 rather than NaN whenever the value last came
     * through setVoteAverage.
     */
    @Override
    public double getVoteAverage() {
        return this.voteAverage;
    }

    public int getVoteCount() {
        return this.voteCount;
    }

    /**
     * The setters assign without validation. Only setVoteAverage alters the value it receives.
     */
    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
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

    public void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    /**
     * Accepts null, which resets the id to its unassigned state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainlandReleaseDate(String mainlandReleaseDate) {
        this.mainlandReleaseDate = mainlandReleaseDate;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrder(int order) {
        this.order = order;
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

    public void setProductionCompanies(String productionCompanies) {
        this.productionCompanies = productionCompanies;
    }

    public void setProductionCountries(String productionCountries) {
        this.productionCountries = productionCountries;
    }

    public void setRatingTomatoes(String ratingTomatoes) {
        this.ratingTomatoes = ratingTomatoes;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRevenue(long revenue) {
        this.revenue = revenue;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public void setSpokenLanguages(String spokenLanguages) {
        this.spokenLanguages = spokenLanguages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagLine(String tag_line) {
        this.tagLine = tag_line;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any int is stored, so passing -1 puts the field back to the no-arg constructor's starting
     * value.
     */
    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }

    public void setVideoUpdateTag(int videoUpdateTag) {
        this.videoUpdateTag = videoUpdateTag;
    }

    public void setVideoUpdateTime(long videoUpdateTime) {
        this.videoUpdateTime = videoUpdateTime;
    }

    /**
     * Maps NaN to 0 so the stored average is always a number unless the all-args constructor set
     * it. For example, setVoteAverage(Double.NaN) then getVoteAverage() gives 0.0, while 7.5 is
     * stored as 7.5. Infinities and negative values pass through unchanged.
     */
    public void setVoteAverage(double voteAverage) {
        this.voteAverage = Double.isNaN(voteAverage) ? 0 : voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Returns true for any int, for example 0, 2 or -1, whereas TvShowInfo.supportType accepts
     * only 2.
     */
    @Override
    public boolean supportType(int type) {
        return true;
    }
}
