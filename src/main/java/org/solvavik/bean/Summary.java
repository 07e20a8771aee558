/*
 * Keeps aired and DVD episode totals beside int arrays for aired and DVD seasons, with no check
 * that the totals agree with the arrays.
 */
package org.solvavik.bean;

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
     * Stores the caller's array itself: after setAiredSeasons(a), writing a[0] = 5 also changes
     * what getAiredSeasons returns.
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
