/*
 * Holds one playback record that may carry an episode entry, a movie entry, or both, each with its
 * own app fields and a progress value. The outer class only stores references to the two nested
 * holders. Those holders are static, so they can be built and filled on their own before being
 * attached through the setters. Nothing here computes, validates or links the two parts.
 */
package org.dormebex.bean;

public class PlaybackBean {

    /**
     * Null until setPlaybackEpisodeBean is called, and setting it does not clear the movie part,
     * so a reader must check both getters to know what the record holds.
     */
    private PlaybackEpisodeBean playbackEpisodeBean;
    private PlaybackMovieBean playbackMovieBean;

    public PlaybackEpisodeBean getPlaybackEpisodeBean() {
        return playbackEpisodeBean;
    }

    public PlaybackMovieBean getPlaybackMovieBean() {
        return playbackMovieBean;
    }

    public void setPlaybackEpisodeBean(PlaybackEpisodeBean playbackEpisodeBean) {
        this.playbackEpisodeBean = playbackEpisodeBean;
    }

    public void setPlaybackMovieBean(PlaybackMovieBean playbackMovieBean) {
        this.playbackMovieBean = playbackMovieBean;
    }

    /**
     * Same shape as PlaybackMovieBean except for the media field. A fresh instance reports 0 for
     * both int fields, 0.0f progress and a null episode.
     */
    public static class PlaybackEpisodeBean {

        private int app_date;
        private int app_version;
        private TraktMediaBean.EpisodeBean episode;
        /**
         * Stored exactly as passed with no range check, so negative or NaN values pass through
         * unchanged.
         */
        private float progress;

        public int getApp_date() {
            return app_date;
        }

        public int getApp_version() {
            return app_version;
        }

        public TraktMediaBean.EpisodeBean getEpisode() {
            return episode;
        }

        public float getProgress() {
            return progress;
        }

        public void setApp_date(int app_date) {
            this.app_date = app_date;
        }

        public void setApp_version(int app_version) {
            this.app_version = app_version;
        }

        public void setEpisode(TraktMediaBean.EpisodeBean episode) {
            this.episode = episode;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }
    }

    public static class PlaybackMovieBean {
        private int app_date;
        private int app_version;
        private TraktMediaBean.MovieBean movie;
        private float progress;

        public int getApp_date() {
            return app_date;
        }

        public int getApp_version() {
            return app_version;
        }

        public TraktMediaBean.MovieBean getMovie() {
            return movie;
        }

        public float getProgress() {
            return progress;
        }

        public void setApp_date(int app_date) {
            this.app_date = app_date;
        }

        public void setApp_version(int app_version) {
            this.app_version = app_version;
        }

        public void setMovie(TraktMediaBean.MovieBean movie) {
            this.movie = movie;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }
    }
}
