package org.selmeza.other;

/**
 * An ISO 3166-1 code with a text; the text may be a name, a title or a rating.
 */
public class RegionName {

    private String region;
    private String name;

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
