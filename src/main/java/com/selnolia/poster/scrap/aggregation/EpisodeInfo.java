/*
 * Holds one episode's record as a mutable, serializable bean: identifiers, air date, numbering,
 * text, still image paths, cast and crew strings, and two sets of ratings. Most accessors read or
 * write their field directly. The exceptions are getStillPath, which turns the literal text "null"
 * into a real null, setVoteAverage, which stores NaN as 0, and the tvdb accessors, which share the
 * episodeId field.
 */
package com.selnolia.poster.scrap.aggregation;

import com.selnolia.poster.scrap.bean.IAggregation;

import java.io.Serializable;

/**
 * 剧集信息
 */

public class EpisodeInfo implements Ratable, Serializable, IAggregation {

    /**
     * Kept fixed so that instances serialized earlier still deserialize after changes to the field
     * list.
     */
    private static final long serialVersionUID = 111L;
    /**
     * A boxed Long, so it can be null until set, unlike the primitive ids below.
     */
    private Long id;
    private long tvId;   /// 剧级Id
    private String airDate; //剧集播出日期
    private int episodeNumber; //剧集号
    private String name; //剧集名称
    private String overview; //剧集描述
    private int tmdbId; //剧集Id
    private String productionCode;
    private int seasonNumber; //季号
    private String stillPath; //图片
    /**
     * Starts at 0, the same value setVoteAverage substitutes for NaN.
     */
    private double voteAverage = 0;//观众平均评分
    private int voteCount; //观众评分数
    private int showId;
    /**
     * Cast and crew are held as plain strings, and this class never parses or splits them.
     */
    private String crews;  /// 幕后
    private String starts; /// 演员表
    private String directors; /// 导演表
    private String actors; /// 演员表
    private int dataType;  //数据来源
    /**
     * Starts at -1 when the no-argument constructor is used. getTvdbId and setTvdbId read and
     * write this same field.
     */
    private long episodeId = -1; //剧集Id
    private String imdb;

    private double displayRating; //展示评分
    private int displayRatingCount; //展示评分数
    /**
     * Starts at -1, while the other rating fields start at zero.
     */
    private int displayRatingType = -1;
    private String extraStill; //额外的图片
    private String ratingTomatoes;

    public EpisodeInfo() {
    }

    /**
     * Replaces the literal text "null" with a real null and writes that back to the field, so
     * later calls find it already null. A null stillPath is returned as null. Example: a stored
     * "null" returns null, while "/a.jpg" is returned unchanged.
     */
    public String getStillPath() {
        if (stillPath != null && stillPath.equals("null")) {
            stillPath = null;
        }
        return stillPath;
    }

    /**
     * Copies every argument straight into its field. voteAverage is stored as given, NaN included,
     * and the arguments replace the -1 defaults of episodeId and displayRatingType.
     */
    public EpisodeInfo(Long id, long tvId, String airDate, int episodeNumber, String name, String overview,
                       int tmdbId, String productionCode, int seasonNumber, String stillPath,
                       double voteAverage, int voteCount, int showId, String crews, String starts,
                       String directors, String actors, int dataType, long episodeId, String imdb,
                       double displayRating, int displayRatingCount, int displayRatingType,
                       String extraStill, String ratingTomatoes) {
        this.id = id;
        this.tvId = tvId;
        this.airDate = airDate;
        this.episodeNumber = episodeNumber;
        this.name = name;
        this.overview = overview;
        this.tmdbId = tmdbId;
        this.productionCode = productionCode;
        this.seasonNumber = seasonNumber;
        this.stillPath = stillPath;
        this.voteAverage = voteAverage;
        this.voteCount = voteCount;
        this.showId = showId;
        this.crews = crews;
        this.starts = starts;
        this.directors = directors;
        this.actors = actors;
        this.dataType = dataType;
        this.episodeId = episodeId;
        this.imdb = imdb;
        this.displayRating = displayRating;
        this.displayRatingCount = displayRatingCount;
        this.displayRatingType = displayRatingType;
        this.extraStill = extraStill;
        this.ratingTomatoes = ratingTomatoes;
    }

    public String getActors() {
        return actors;
    }

    public String getAirDate() {
        return airDate;
    }

    public String getCrews() {
        return crews;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDirectors() {
        return directors;
    }

    /**
     * These overridden rating accessors return or assign their fields with no checks, unlike
     * setVoteAverage.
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

    public long getEpisodeId() {
        return episodeId;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getExtraStill() {
        return extraStill;
    }

    public Long getId() {
        return id;
    }

    public String getImdb() {
        return imdb;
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

    @Override
    public String getRatingTomatoes() {
        return ratingTomatoes;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getShowId() {
        return showId;
    }

    public String getStarts() {
        return starts;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public long getTvId() {
        return tvId;
    }

    /**
     * Another name for getEpisodeId; both return the episodeId field.
     */
    public long getTvdbId() {
        return episodeId;
    }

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

    public void setCrews(String crews) {
        this.crews = crews;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setExtraStill(String extraStill) {
        this.extraStill = extraStill;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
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

    @Override
    public void setRatingTomatoes(String ratingTomatoes) {
        this.ratingTomatoes = ratingTomatoes;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public void setStillPath(String stillPath) {
        this.stillPath = stillPath;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTvId(long tvId) {
        this.tvId = tvId;
    }

    /**
     * Writes episodeId, the same field setEpisodeId writes, so whichever of the two is called last
     * wins.
     */
    public void setTvdbId(long episodeId) {
        this.episodeId = episodeId;
    }

    @Override
    public void setVoteAverage(double voteAverage) {
        // Replacing NaN with 0 keeps comparisons and averages on the stored value numeric. For
        // example, setVoteAverage(Double.NaN) stores 0.0, while 7.5 is stored as is.
        if (Double.isNaN(voteAverage)) voteAverage = 0;
        this.voteAverage = voteAverage;
    }

    @Override
    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    @Override
    public boolean supportType(int type) {
        return type == 2;
    }
}
