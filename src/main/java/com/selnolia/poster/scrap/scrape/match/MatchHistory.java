/*
 * Records one match attempt as a mutable bean: movie or TV, the numeric id of that item, whether
 * it succeeded, how it was queried (title, IMDb or TVDB), the query text and a year. The constants
 * name the codes for type and queryType, but the class stores any int without checking.
 */
package com.selnolia.poster.scrap.scrape.match;

public class MatchHistory {
    public static final int TYPE_MOVIE = 100;
    public static final int TYPE_TV = 101;

    public static final int QUERY_TYPE_TITLE = 700;
    public static final int QUERY_TYPE_IMDB = 701;
    public static final int QUERY_TYPE_TVDB = 702;

    /**
     * id is a boxed Long, so it stays null after the six-argument or no-argument constructor,
     * while tvOrMovie defaults to 0.
     */
    private Long id;
	private int type;
	private long tvOrMovie;
	/**
	 * The false initializer only matters for the no-argument constructor; both other constructors
	 * overwrite it.
	 */
	private boolean success = false;
	private int queryType;
    private String query;
    /**
     * The year is kept as text and never parsed here.
     */
    private String year;

    public MatchHistory() {
    }

    public MatchHistory(int type, long tvOrMovie, boolean success, int queryType, String query, String year) {
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = success;
        this.queryType = queryType;
        this.query = query;
        this.year = year;
    }

    public MatchHistory(Long id, int type, long tvOrMovie, boolean success, int queryType, String query, String year) {
        this.id = id;
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = success;
        this.queryType = queryType;
        this.query = query;
        this.year = year;
    }

    public int getType() {
        return type;
    }

    public long getTvOrMovie() {
        return tvOrMovie;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getQuery() {
        return query;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTvOrMovie(long tvOrMovie) {
        this.tvOrMovie = tvOrMovie;
    }

    /**
     * Returns the same field as isSuccess.
     */
    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
