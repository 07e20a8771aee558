package org.jaltetor.bean;

/**
 * One picture: address and size in pixels. The height accessor keeps the spelling its
 * callers use (setHeigth).
 */
public class Image {

    private String url;
    private int width;
    private int heigth;

    public String getUrl() {
        return url;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
