/*
 * Data holder for a single title-matching query and its outcome. It records the content type
 * (TYPE_MOVIE or TYPE_TV), how the query is keyed (title, IMDb or TVDB constants), the query text
 * and year, two tag strings, the TMDB id and whether the query succeeded. Every field is exposed
 * through plain getters and setters, and there is no validation or derived logic.
 */
package com.selnolia.poster.scrap.scrape.match;

public class MatchQuery {
    /**
     * The query-type constants are 700 for title, 701 for IMDb and 702 for TVDB. They are kept
     * separate from the type constants 100 and 101, so the two kinds of value never share a
     * number.
     */
    public static final int QUERY_TYPE_IMDB = 701;
    public static final int QUERY_TYPE_TITLE = 700;
    public static final int QUERY_TYPE_TVDB = 702;
    public static final int TYPE_MOVIE = 100;
    public static final int TYPE_TV = 101;
    private boolean success;
    private int type;
    private long tvOrMovie;
    private int queryType;
    private String query;
    private String year;
    private String isExactMatchTag;
    private String probablyIsTvTag;
    private String tmdbId;
    /**
     * Boxed so that it can be null. The constructor without an id and the no-argument constructor
     * leave it null until setId is called.
     */
    private Long matchId;

    /**
     * Same as the id-taking constructor except that matchId stays null.
     */
    public MatchQuery(int type, long tvOrMovie, boolean success, int queryType, String query, String year, String isExactMatchTag, String probablyIsTvTag, String tmdbId) {
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = success;
        this.queryType = queryType;
        this.query = query;
        this.year = year;
        this.isExactMatchTag = isExactMatchTag;
        this.probablyIsTvTag = probablyIsTvTag;
        this.tmdbId = tmdbId;

    }

    public MatchQuery(Long id, int type, long tvOrMovie, boolean success, int queryType, String query, String year, String isExactMatchTag, String probablyIsTvTag, String tmdbId) {
        this.matchId = id;
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = success;
        this.queryType = queryType;
        this.query = query;
        this.year = year;
        this.isExactMatchTag = isExactMatchTag;
        this.probablyIsTvTag = probablyIsTvTag;
        this.tmdbId = tmdbId;

    }

    /**
     * Sets success to false explicitly. All other fields keep their Java defaults: zero or null.
     */
    public MatchQuery() {
        this.success = false;
    }

    public Long getId() {
        return this.matchId;
    }

    public String getIsExactMatchTag() {
        return this.isExactMatchTag;
    }

    public String getProbablyIsTvTag() {
        return this.probablyIsTvTag;
    }

    public String getQuery() {
        return this.query;
    }

    public int getQueryType() {
        return this.queryType;
    }

    /**
     * Returns the same field as isSuccess, so both accessors always agree.
     */
    public boolean getSuccess() {
        return this.success;
    }

    public String getTmdbId() {
        return this.tmdbId;
    }

    public long getTvOrMovie() {
        return this.tvOrMovie;
    }

    public int getType() {
        return this.type;
    }

    public String getYear() {
        return this.year;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setId(Long id) {
        this.matchId = id;
    }

    public void setIsExactMatchTag(String isExactMatchTag) {
        this.isExactMatchTag = isExactMatchTag;
    }

    public void setProbablyIsTvTag(String probablyIsTvTag) {
        this.probablyIsTvTag = probablyIsTvTag;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTvOrMovie(long tvOrMovie) {
        this.tvOrMovie = tvOrMovie;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
