/*
 * Holds a movie collection by id, name and two image paths. Each field has a getter and setter
 * that store and return the value unchanged.
 */
package org.selmeza.kernel.movie.collection;

public class Collection {

    /**
     * tmdbId reads 0 until setTmdbId runs, and the name and both paths read null until set.
     */
    private int tmdbId;
    private String name;
    private String posterPath;
    private String backdropPath;

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getName() {
        return name;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }
}
