/*
 * Built through setters and turned into JSON with Gson by TraktApi.addToHistory and
 * addToCollection, so the field names are the JSON keys Trakt reads.
 */
package org.dormebex.bean;

import java.util.List;

/**
 * The body of a Trakt history or collection upload: the movies and the episodes to add.
 */
public class AddHistoryBean {

    /**
     * A list that is never set stays null, and Gson leaves null fields out of the body, so an
     * upload may carry only movies or only episodes.
     */
    private List<MoviesBean> movies;
    private List<EpisodesBean> episodes;

    public void setEpisodes(List<EpisodesBean> episodes) {
        this.episodes = episodes;
    }

    public void setMovies(List<MoviesBean> movies) {
        this.movies = movies;
    }

    public static class MoviesBean {
        private String title;
        private int year;
        private TraktMediaBean.IdsBean ids;

        public void setIds(TraktMediaBean.IdsBean ids) {
            this.ids = ids;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    public static class EpisodesBean {
        private TraktMediaBean.IdsBean ids;

        public void setIds(TraktMediaBean.IdsBean ids) {
            this.ids = ids;
        }
    }
}
