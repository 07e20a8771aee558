/*
 * Keeps search hits in three separate typed lists for movies, series and episodes, which a caller
 * fills through the setters; the object itself does no filtering, sorting or merging.
 */
package org.jaltetor.bean;

import java.util.List;

/**
 * Title search hits split by kind. Each list is null until set.
 */
public class SearchResult {

    private List<Movie> movies;
    private List<Series> series;
    private List<Episode> episodes;

    /**
     * Each getter hands back the stored list itself, not a copy, so a caller that changes it
     * changes this object.
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public List<Series> getSeries() {
        return series;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }
}
