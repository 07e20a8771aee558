/*
 * Same layout as the movie credits holder but with TV show cast and crew types. Arrays are stored
 * and returned by reference, not copied.
 */
package org.selmeza.credit;

public class TvShowCredits {
    private TvShowCast[] casts;
    private TvShowCrew[] crews;
    private int id;

    public TvShowCast[] getCasts() {
        return casts;
    }

    public TvShowCrew[] getCrews() {
        return crews;
    }

    public int getId() {
        return id;
    }

    public void setCasts(TvShowCast[] casts) {
        this.casts = casts;
    }

    public void setCrews(TvShowCrew[] crews) {
        this.crews = crews;
    }

    public void setId(int id) {
        this.id = id;
    }
}
