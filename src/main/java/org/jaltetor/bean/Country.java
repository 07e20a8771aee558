package org.jaltetor.bean;

/**
 * A country of origin; country is the lowercase code taken from its link.
 */
public class Country {

    private String country;
    private String name;

    public String getName() {
        return name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setName(String name) {
        this.name = name;
    }
}
