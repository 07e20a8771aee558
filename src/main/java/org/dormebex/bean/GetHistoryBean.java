package org.dormebex.bean;

/**
 * One entry of the Trakt watch history: its history id and when it was watched (UTC, as Trakt
 * writes it, e.g. "2014-03-31T09:28:53.000Z").
 */
public class GetHistoryBean {

    private long id;
    private String watched_at;

    public long getId() {
        return id;
    }

    public String getWatched_at() {
        return watched_at;
    }
}
