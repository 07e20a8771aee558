package org.dravenix.bean;

import java.io.Serializable;

/**
 * A trailer or clip of an Mtime movie: id, title, play address, still and length in seconds.
 */
public class Video implements Serializable {

    private int videoId;
    private String title;
    private String url;
    private String image;
    private int length;

    public String getImage() {
        return image;
    }

    public int getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoId() {
        return videoId;
    }
}
