package org.solvavik.bean;

/**
 * An actor of a series as the TVDB v2 API sends it under "data"; image is a path below the
 * banners address.
 */
public class Actor {

    private long id;
    private int seriesId;
    private String name;
    private String role;
    private int sortOrder;
    private String image;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
