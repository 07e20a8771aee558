/*
 * Serializable container for arrays of movies and TV shows, both null until assigned.
 */
package com.selnolia.poster.scrap.bean;

import java.io.Serializable;

import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.tv.TvShow;

public class TMDBCache implements Serializable {
    public Movie[] movies = null;
    public TvShow[] tvShows = null;
}
