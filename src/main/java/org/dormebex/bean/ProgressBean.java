/*
 * Plain serializable record that pairs a progress value and a pause-time string with optional
 * episode, movie and show references plus a type string. It has only getters and setters, and no
 * method reads one field to decide another.
 */
package org.dormebex.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if every non-null referenced media object is
 * itself serializable.
 */
public class ProgressBean implements Serializable {
    private TraktMediaBean.EpisodeBean episode;
    private int id;
    private TraktMediaBean.MovieBean movie;
    private String paused_at;
    private float progress;
    private TraktMediaBean.ShowBean show;
    /**
     * Not checked against which of episode, movie or show is non-null, so any combination can be
     * set.
     */
    private String type;

    public TraktMediaBean.EpisodeBean getEpisode() {
        return this.episode;
    }

    public int getId() {
        return this.id;
    }

    public TraktMediaBean.MovieBean getMovie() {
        return this.movie;
    }

    public String getPaused_at() {
        return this.paused_at;
    }

    public float getProgress() {
        return this.progress;
    }

    public TraktMediaBean.ShowBean getShow() {
        return this.show;
    }

    public String getType() {
        return this.type;
    }

    public void setEpisode(TraktMediaBean.EpisodeBean episode) {
        this.episode = episode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMovie(TraktMediaBean.MovieBean movie) {
        this.movie = movie;
    }

    public void setPaused_at(String paused_at) {
        this.paused_at = paused_at;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setShow(TraktMediaBean.ShowBean show) {
        this.show = show;
    }

    public void setType(String type) {
        this.type = type;
    }
}
