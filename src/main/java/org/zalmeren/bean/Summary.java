/*
 * Holds aired and DVD episode counts alongside int arrays for aired and DVD seasons. Nothing
 * checks that a count matches its array.
 */
package org.zalmeren.bean;

public class Summary {

    private int airedEpisodes;
    private int[] airedSeasons;
    private int dvdEpisodes;
    private int[] dvdSeasons;

    public int getAiredEpisodes() {
        return airedEpisodes;
    }

    public int[] getAiredSeasons() {
        return airedSeasons;
    }

    public int getDvdEpisodes() {
        return dvdEpisodes;
    }

    public int[] getDvdSeasons() {
        return dvdSeasons;
    }

    public void setAiredEpisodes(int airedEpisodes) {
        this.airedEpisodes = airedEpisodes;
    }

    /**
     * Keeps the passed array rather than a copy: a later a[0] = 7 on the caller's array shows up
     * in getAiredSeasons too.
     */
    public void setAiredSeasons(int[] airedSeasons) {
        this.airedSeasons = airedSeasons;
    }

    public void setDvdEpisodes(int dvdEpisodes) {
        this.dvdEpisodes = dvdEpisodes;
    }

    public void setDvdSeasons(int[] dvdSeasons) {
        this.dvdSeasons = dvdSeasons;
    }
}
