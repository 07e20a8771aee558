package com.selnolia.poster.scrap.bean;

import java.io.Serializable;

import api.movie.Movie2;
import app.tvshow.source.TvShow;

/**
 * Both arrays start as null rather than empty, so check them before use.
 */
public class TMDBCache implements Serializable {
    public Movie2[] movies = null;
    public TvShow[] tvShows = null;
}
