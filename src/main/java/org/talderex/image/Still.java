/*
 * Groups one page of a movie's photos with its paging values and the movie itself. Every field is
 * written through a setter, and only the photo array can be read back.
 */
package org.talderex.image;

import org.talderex.movie.SimpleMovie;

/**
 * One page of a movie's photos. subject is the movie they belong to.
 */
public class Still {
    private int start;
    private int count;
    private int total;
    private SimpleMovie subject;
    private Photo[] photos;

    public Photo[] getPhotos() {
        return photos;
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

    public void setSubject(SimpleMovie subject) {
        this.subject = subject;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
