/*
 * Holds credit lists for one id as untyped Object arrays, so elements can be of any class and
 * readers must cast them.
 */
package org.selmeza.credit;

public class CombinedCredits {

    private Object[] casts;
    private Object[] crews;
    private int id;

    public Object[] getCasts() {
        return casts;
    }

    public Object[] getCrews() {
        return crews;
    }

    public int getId() {
        return id;
    }

    public void setCasts(Object[] casts) {
        this.casts = casts;
    }

    public void setCrews(Object[] crews) {
        this.crews = crews;
    }

    public void setId(int id) {
        this.id = id;
    }
}
