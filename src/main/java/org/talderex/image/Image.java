package org.talderex.image;

/**
 * One picture and its links. Every field is a plain string that may be null or empty.
 */
public class Image {
    private String id;
    private String alt;
    private String icon;
    private String image;
    private String thumb;
    private String cover;

    public String getAlt() {
        return alt;
    }

    public String getImage() {
        return image;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
