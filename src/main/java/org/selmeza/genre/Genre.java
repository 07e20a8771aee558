/*
 * Holds a genre as an int id and a name. Each field has a plain getter and setter, and both fields
 * start unset.
 */
package org.selmeza.genre;

public class Genre {

    private int tmdbId;
    private String name;

    public String getName() {
        return name;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }
}
