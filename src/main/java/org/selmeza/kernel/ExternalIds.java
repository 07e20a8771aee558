/*
 * Holds the ids that link one record to other catalogues. Each id is stored through its own setter
 * and kept exactly as given.
 */
package org.selmeza.kernel;

public class ExternalIds {

    /**
     * The string ids stay null until their setter runs.
     */
    private String imdbId;
    private String freebaseMid;
    private String freebaseId;
    /**
     * The int ids read 0 until set, so to getTvdbId a missing id and an id of 0 look the same.
     */
    private int tvdbId;
    private int tvrageId;
    private int id;

    public int getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public int getTvdbId() {
        return tvdbId;
    }

    public void setFreebaseId(String freebaseId) {
        this.freebaseId = freebaseId;
    }

    public void setFreebaseMid(String freebaseMid) {
        this.freebaseMid = freebaseMid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setTvdbId(int tvdbId) {
        this.tvdbId = tvdbId;
    }

    public void setTvrageId(int tvrageId) {
        this.tvrageId = tvrageId;
    }
}
