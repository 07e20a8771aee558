/*
 * Groups a cast array and a crew array under one id; both arrays are stored and returned as given
 * and stay null until set.
 */
package org.selmeza.credit;

public class Credits {

    private Cast[] casts;
    private Crew[] crews;
    private int id;

    public Cast[] getCasts() {
        return casts;
    }

    public Crew[] getCrews() {
        return crews;
    }

    public int getId() {
        return id;
    }

    public void setCasts(Cast[] casts) {
        this.casts = casts;
    }

    public void setCrews(Crew[] crews) {
        this.crews = crews;
    }

    public void setId(int id) {
        this.id = id;
    }
}
