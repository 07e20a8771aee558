/*
 * Typed movie cast and crew arrays for one id. The getters hand back the stored array itself, so
 * changing an element changes this object too.
 */
package org.selmeza.credit;

public class MovieCredits {
    private MovieCast[] casts;
    private MovieCrew[] crews;
    private int id;

    public MovieCast[] getCasts() {
        return casts;
    }

    public MovieCrew[] getCrews() {
        return crews;
    }

    public int getId() {
        return id;
    }

    public void setCasts(MovieCast[] casts) {
        this.casts = casts;
    }

    public void setCrews(MovieCrew[] crews) {
        this.crews = crews;
    }

    public void setId(int id) {
        this.id = id;
    }
}
