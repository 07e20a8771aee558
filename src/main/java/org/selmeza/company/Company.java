/*
 * A company's id, name and logo path, filled by setters and read by getters; the logo path stays
 * null unless set.
 */
package org.selmeza.company;

public class Company {

    private int id;
    private String name;
    private String logoPath;

    public int getId() {
        return id;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setName(String name) {
        this.name = name;
    }
}
