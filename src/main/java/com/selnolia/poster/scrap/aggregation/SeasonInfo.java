/*
 * Holds the metadata of one TV season as a mutable bean: catalog identifiers, air date, episode
 * data, cast, artwork paths, vote and display ratings, and video link fields. Values are stored
 * exactly as given, except in setVoteAverage, which turns NaN into 0. The accessors marked
 * @Override implement the two interfaces. supportType answers true only for type 1. The fixed
 * serialVersionUID lets Java-serialized copies be read back while it stays unchanged.
 */
package com.selnolia.poster.scrap.aggregation;

import com.selnolia.poster.scrap.bean.IAggregation;

import java.io.Serializable;

public class SeasonInfo implements Ratable, Serializable, IAggregation {
    /**
     * Boxed Long, so it can be null (the no-arg constructor leaves it null), unlike the primitive
     * tvId, which defaults to 0.
     */
    private Long id;
    private long tvId;//电视剧id
    private String airDate;//上映时间
    private int episodeCount;//集数
    /**
     * tmdbId is an int, while imdbId and doubanId are Strings; all three are only stored and
     * returned here.
     */
    private int tmdbId;
    private String posterPath;//封面
    private int seasonNumber;//季数
    private String detailId;//详细查询id
    /**
     * Episodes are kept as a single String, not a list, and this class never parses it.
     */
    private String episodes;
    private String name;//名字
    private String overview; //描述
    private String directors;//导演
    private String actors;//演员
    private String tvName;//电视剧名字
    private String doubanId;
    /**
     * dataType is stored unchecked and plays no part in supportType, which looks only at its
     * argument.
     */
    private int dataType;
    private String backdropPath;//背景墙
    private String countries;//国家
    private String languages;//语言
    private double voteAverage;//媒体评分
    private int voteCount;//媒体计数
    private String runTime;//播放时长
    private String imdbId;
    private int tag = 0;//默认0
    private double displayRating;//显示评分
    private int displayRatingCount;//显示评分计数
    /**
     * Starts at -1, so an object from the no-arg constructor reports -1 until setDisplayRatingType
     * is called; the full constructor overwrites it.
     */
    private int displayRatingType = -1;//显示评分的类型
    private String videoIds;//视频id
    /**
     * Both video update fields start at -1 in the no-arg constructor; the full constructor
     * overwrites them with whatever is passed.
     */
    private long videoUpdateTime= -1;//视频更新时间
    private int videoUpdateTag= -1;
    private String logo;
    /**
     * The Tomatoes rating is kept as text, separate from the numeric voteAverage and
     * displayRating.
     */
    private String ratingTomatoes;
    /**
     * Skip start and end times are plain ints with no unit or range check here, and they do not
     * appear in toString.
     */
    private int skipStartTime;
    private int skipEndTime;

    /**
     * Leaves every field at its declared default: tag 0, displayRatingType -1, videoUpdateTime -1,
     * videoUpdateTag -1, other numbers 0 and references null.
     */
    public SeasonInfo() {
    }

    /**
     * Copies every argument straight into its field with no checks; unlike setVoteAverage, a NaN
     * voteAverage passed here is kept as NaN.
     */
    public SeasonInfo(Long id, long tvId, String airDate, int episodeCount, int tmdbId, String posterPath, int seasonNumber, String detailId, String episodes, String name, String overview, String directors, String actors, String tvName, String doubanId, int dataType, String backdropPath, String countries, String languages, double voteAverage, int voteCount, String runTime, String imdbId, int tag, double displayRating, int displayRatingCount, int displayRatingType, String videoIds, long videoUpdateTime, int videoUpdateTag, String logo, String ratingTomatoes, int skipStartTime, int skipEndTime) {
        this.id = id;
        this.tvId = tvId;
        this.airDate = airDate;
        this.episodeCount = episodeCount;
        this.tmdbId = tmdbId;
        this.posterPath = posterPath;
        this.seasonNumber = seasonNumber;
        this.detailId = detailId;
        this.episodes = episodes;
        this.name = name;
        this.overview = overview;
        this.directors = directors;
        this.actors = actors;
        this.tvName = tvName;
        this.doubanId = doubanId;
        this.dataType = dataType;
        this.backdropPath = backdropPath;
        this.countries = countries;
        this.languages = languages;
        this.voteAverage = voteAverage;
        this.voteCount = voteCount;
        this.runTime = runTime;
        this.imdbId = imdbId;
        this.tag = tag;
        this.displayRating = displayRating;
        this.displayRatingCount = displayRatingCount;
        this.displayRatingType = displayRatingType;
        this.videoIds = videoIds;
        this.videoUpdateTime = videoUpdateTime;
        this.videoUpdateTag = videoUpdateTag;
        this.logo = logo;
        this.ratingTomatoes = ratingTomatoes;
        this.skipStartTime = skipStartTime;
        this.skipEndTime = skipEndTime;
    }

    public String getActors() {
        return actors;
    }

    public String getAirDate() {
        return airDate;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getCountries() {
        return countries;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDirectors() {
        return directors;
    }

    /**
     * The display rating fields are separate from voteAverage and voteCount; this class never
     * derives one from the other.
     */
    @Override
    public double getDisplayRating() {
        return displayRating;
    }

    @Override
    public int getDisplayRatingCount() {
        return displayRatingCount;
    }

    @Override
    public int getDisplayRatingType() {
        return displayRatingType;
    }

    public String getDoubanId() {
        return doubanId;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getEpisodes() {
        return episodes;
    }

    /**
     * May return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    @Override
    public String getRatingTomatoes() {
        return ratingTomatoes;
    }

    public String getRunTime() {
        return runTime;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getSkipEndTime() {
        return skipEndTime;
    }

    public int getSkipStartTime() {
        return skipStartTime;
    }

    public int getTag() {
        return tag;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public long getTvId() {
        return tvId;
    }

    public String getTvName() {
        return tvName;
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
     * Never NaN when set through setVoteAverage, but it can be NaN if the full constructor
     * received NaN.
     */
    @Override
    public double getVoteAverage() {
        return voteAverage;
    }

    @Override
    public int getVoteCount() {
        return voteCount;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    @Override
    public void setDisplayRating(double displayRating) {
        this.displayRating = displayRating;
    }

    @Override
    public void setDisplayRatingCount(int displayRatingCount) {
        this.displayRatingCount = displayRatingCount;
    }

    @Override
    public void setDisplayRatingType(int displayRatingType) {
        this.displayRatingType = displayRatingType;
    }

    public void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    /**
     * Nothing ties episodeCount to the episodes string; each is set on its own.
     */
    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    /**
     * Accepts null, after which getId returns null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    @Override
    public void setRatingTomatoes(String ratingTomatoes) {
        this.ratingTomatoes = ratingTomatoes;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSkipEndTime(int skipEndTime) {
        this.skipEndTime = skipEndTime;
    }

    public void setSkipStartTime(int skipStartTime) {
        this.skipStartTime = skipStartTime;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTvId(long tvId) {
        this.tvId = tvId;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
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

    @Override
    public void setVoteAverage(double average) {
        // NaN becomes 0, so a failed division such as 0.0/0.0 is stored as 0.0; infinities and
        // negative values pass through unchanged.
        this.voteAverage = Double.isNaN(average)?0:average;
    }

    @Override
    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    @Override
    public boolean supportType(int type) {
        // Compares only the argument: supportType(1) is true and supportType(0) or supportType(2)
        // is false, whatever this object's dataType holds.
        return type == 1;
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out videoUpdateTime, videoUpdateTag, ratingTomatoes,
        // skipStartTime and skipEndTime, so those never show in text built from it.
        return "SeasonInfo{" +
                "id=" + id +
                ", tvId=" + tvId +
                ", airDate='" + airDate + '\'' +
                ", episodeCount=" + episodeCount +
                ", tmdbId=" + tmdbId +
                ", posterPath='" + posterPath + '\'' +
                ", seasonNumber=" + seasonNumber +
                ", detailId='" + detailId + '\'' +
                ", episodes='" + episodes + '\'' +
                ", name='" + name + '\'' +
                ", overview='" + overview + '\'' +
                ", directors='" + directors + '\'' +
                ", actors='" + actors + '\'' +
                ", tvName='" + tvName + '\'' +
                ", doubanId='" + doubanId + '\'' +
                ", dataType=" + dataType +
                ", backdropPath='" + backdropPath + '\'' +
                ", countries='" + countries + '\'' +
                ", languages='" + languages + '\'' +
                ", voteAverage=" + voteAverage +
                ", voteCount=" + voteCount +
                ", runTime='" + runTime + '\'' +
                ", imdbId='" + imdbId + '\'' +
                ", tag=" + tag +
                ", displayRating=" + displayRating +
                ", displayRatingCount=" + displayRatingCount +
                ", displayRatingType=" + displayRatingType +
                ", videoIds='" + videoIds + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }

    /**
     * If this value changes, Java serialization rejects instances written with the old value and
     * throws InvalidClassException on read.
     */
    private static final long serialVersionUID = 116L;//版本号
}
