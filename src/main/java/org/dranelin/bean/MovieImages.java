/*
 * Holds one film's artwork listings as mutable lists of Photo, one list per artwork kind, plus the
 * film's name and two external identifier strings. Every field starts null and is filled only
 * through its setter, so a caller reading a getter must handle null for any kind that was never
 * set. Each getter returns the stored list itself, so changes made through a returned list show up
 * in this object.
 */
package org.dranelin.bean;

import java.util.List;

public class MovieImages {

    /**
     * Seven lists, one per artwork kind. None is created here, so each stays null until its setter
     * is called.
     */
    private List<Photo> hdmovieclearart, hdmovielogo, moviebackground, moviebanner, moviedisc, movieposter,
            moviethumb;
    /**
     * The identifiers are kept as strings and are never checked or parsed in this class.
     */
    private String name, tmdb_id, imdb_id;

    public List<Photo> getHdmovieclearart() {
        return hdmovieclearart;
    }

    public List<Photo> getHdmovielogo() {
        return hdmovielogo;
    }

    public String getImdb_id() {
        return imdb_id;
    }

    public List<Photo> getMoviebackground() {
        return moviebackground;
    }

    public List<Photo> getMoviebanner() {
        return moviebanner;
    }

    public List<Photo> getMoviedisc() {
        return moviedisc;
    }

    public List<Photo> getMovieposter() {
        return movieposter;
    }

    public List<Photo> getMoviethumb() {
        return moviethumb;
    }

    public String getName() {
        return name;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setHdmovieclearart(List<Photo> hdmovieclearart) {
        this.hdmovieclearart = hdmovieclearart;
    }

    public void setHdmovielogo(List<Photo> hdmovielogo) {
        this.hdmovielogo = hdmovielogo;
    }

    public void setImdb_id(String imdb_id) {
        this.imdb_id = imdb_id;
    }

    public void setMoviebackground(List<Photo> moviebackground) {
        this.moviebackground = moviebackground;
    }

    public void setMoviebanner(List<Photo> moviebanner) {
        this.moviebanner = moviebanner;
    }

    public void setMoviedisc(List<Photo> moviedisc) {
        this.moviedisc = moviedisc;
    }

    public void setMovieposter(List<Photo> movieposter) {
        this.movieposter = movieposter;
    }

    public void setMoviethumb(List<Photo> moviethumb) {
        this.moviethumb = moviethumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
