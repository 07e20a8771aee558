package org.solvavik.bean;

/**
 * One artwork of a series query: fileName and thumbnail are paths below the banners address;
 * subKey is the season number for season art.
 */
public class Image {

    private String fileName;
    private String thumbnail;
    private String subKey;

    public String getFileName() {
        return fileName;
    }

    public String getSubKey() {
        return subKey;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
