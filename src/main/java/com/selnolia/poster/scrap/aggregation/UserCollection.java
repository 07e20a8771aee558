/*
 * Holds one user-made collection as a mutable bean with a boxed id and four text fields. Unlike
 * MovieCollection, it has no outside id, no parts string and no type field. Membership is
 * therefore not kept on the object, and the class is Serializable so an instance can be passed
 * whole.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;
import com.selnolia.poster.scrap.bean.IAggregation;

/**
 * A collection the user made (USER_COLLECTION); its members are the aggregations under it.
 */
public class UserCollection implements Serializable, IAggregation {
    /**
     * Null until a stored row's key is assigned. It is the only field here that is not a String.
     */
    private Long id;
    private String name;
    private String posterPath;
    private String backdropPath;
    private String overview;

    public UserCollection() {
    }

    /**
     * Every argument after id is a String. A misordered name, path or overview compiles without
     * any warning.
     */
    public UserCollection(Long id, String name, String posterPath, String backdropPath, String overview) {
        this.id = id;
        this.name = name;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.overview = overview;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
