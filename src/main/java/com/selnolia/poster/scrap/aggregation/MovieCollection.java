/*
 * Holds one movie collection as a mutable bean. The no-argument constructor and the setters suit
 * code that fills the fields one at a time. The full constructor sets all eight fields at once, in
 * declaration order. Every field is a Long, int or String, so a Serializable instance can be
 * passed whole between components.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;
import com.selnolia.poster.scrap.bean.IAggregation;

/**
 * A movie collection (MOVIE_COLLECTION); parts holds the space-separated TMDb ids of its movies.
 */
public class MovieCollection implements Serializable, IAggregation {
    /**
     * Boxed so that it can stay null until the row is stored. tmdbId and dataType are plain ints
     * and read as 0 until they are set.
     */
    private Long id;
    private int tmdbId;
    private String name;
    private String posterPath;
    private String backdropPath;
    private String overview;
    /**
     * Kept as a single string, and splitting it into ids is left to callers. A null value means
     * the parts were never set.
     */
    private String parts;
    /**
     * A plain int, so an unset value reads as 0 and is never null.
     */
    private int dataType;

    public MovieCollection() {
    }

    /**
     * The arguments follow the field order. Swapping posterPath, backdropPath or overview still
     * compiles, because all three are String.
     */
    public MovieCollection(Long id, int tmdbId, String name, String posterPath, String backdropPath, String overview, String parts, int dataType) {
        this.id = id;
        this.tmdbId = tmdbId;
        this.name = name;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.overview = overview;
        this.parts = parts;
        this.dataType = dataType;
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

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
