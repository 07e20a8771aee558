package org.jaltetor.bean;

/**
 * A production company named on an IMDb title page; id is the "co..." part of its link.
 */
public class Company {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
