/*
 * Groups one page of a celebrity's photos with the celebrity and its paging values. Each field is
 * written through a setter, and only the photo array can be read back, as the same array that was
 * set.
 */
package org.talderex.person;

import org.talderex.image.Photo;

/**
 * One page of a celebrity's photos.
 */
public class CelebrityImages {
    private int start;
    private int count;
    private int total;
    private SimpleCelebrity celebrity;
    private Photo[] photos;

    public Photo[] getPhotos() {
        return photos;
    }

    public void setCelebrity(SimpleCelebrity celebrity) {
        this.celebrity = celebrity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
