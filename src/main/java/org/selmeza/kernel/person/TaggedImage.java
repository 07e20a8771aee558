package org.selmeza.kernel.person;

import org.selmeza.kernel.Image;

/**
 * An image of a person tagged in a movie or show. media is a Movie when mediaType is "movie", else
 * a TvShow.
 */
public class TaggedImage extends Image {

    private int id;
    private String imageType;
    private String mediaType;
    private Object media;

    public int getId() {
        return id;
    }

    public Object getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setMedia(Object media) {
        this.media = media;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
