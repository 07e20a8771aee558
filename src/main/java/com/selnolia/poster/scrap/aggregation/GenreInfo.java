package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;

/**
 * A genre name as stored in GENRE_INFO. type 0 holds TMDb genres and plain names, type 1 TVDB v4
 * genres; tmdbId stays -1 until a TMDb genre supplies it.
 */
public class GenreInfo implements Serializable {
    private Long id;
    private int tmdbId = -1;
    private String name;
    private int type;

    public GenreInfo() {
    }

    public GenreInfo(Long id, int tmdbId, String name, int type) {
        this.id = id;
        this.tmdbId = tmdbId;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
