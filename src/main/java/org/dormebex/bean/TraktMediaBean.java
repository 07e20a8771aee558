/*
 * The nested classes are plain holders whose field names are the JSON keys. Each movie, show and
 * episode carries an IdsBean, which AddHistoryBean also reuses for its upload items.
 */
package org.dormebex.bean;

import java.io.Serializable;

/**
 * The movie, show and episode objects Trakt sends and takes in sync, scrobble and history calls,
 * each identified by its ids.
 */
public class TraktMediaBean implements Serializable {

    /**
     * The ids of one item at Trakt and the sites it links to.
     */
    public static class IdsBean implements Serializable {
        /**
         * The numeric ids are int, so an id missing from the JSON reads as 0 rather than null;
         * only imdb can be null.
         */
        private int tvdb;
        private String imdb;
        private int tmdb;

        /**
         * Leaves every id at 0 and imdb null, so the setters can fill in just the ids that are
         * known.
         */
        public IdsBean() {
        }

        public IdsBean(int tvdb, String imdb, int tmdb) {
            this.tvdb = tvdb;
            this.imdb = imdb;
            this.tmdb = tmdb;
        }

        public String getImdb() {
            return imdb;
        }

        public int getTmdb() {
            return tmdb;
        }

        public int getTvdb() {
            return tvdb;
        }

        public void setImdb(String imdb) {
            this.imdb = imdb;
        }

        public void setTmdb(int tmdb) {
            this.tmdb = tmdb;
        }

        public void setTvdb(int tvdb) {
            this.tvdb = tvdb;
        }
    }

    public static class MovieBean implements Serializable {
        private String title;
        private int year;
        private IdsBean ids;

        /**
         * The only way to give a movie its title and year in code, since MovieBean has no setters.
         */
        public MovieBean(String title, int year, IdsBean ids) {
            this.title = title;
            this.year = year;
            this.ids = ids;
        }

        public IdsBean getIds() {
            return ids;
        }
    }

    /**
     * Has no constructor or setters, so its fields are filled only when a show is parsed from
     * JSON.
     */
    public static class ShowBean implements Serializable {
        private String title;
        private int year;
        private IdsBean ids;

        public IdsBean getIds() {
            return ids;
        }
    }

    /**
     * Season and number place the episode within its show; the setters let an episode be built for
     * an upload as well as read.
     */
    public static class EpisodeBean implements Serializable {
        private int season;
        private int number;
        private String title;
        private IdsBean ids;

        public IdsBean getIds() {
            return ids;
        }

        public int getNumber() {
            return number;
        }

        public int getSeason() {
            return season;
        }

        public String getTitle() {
            return title;
        }

        public void setIds(IdsBean ids) {
            this.ids = ids;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSeason(int season) {
            this.season = season;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
