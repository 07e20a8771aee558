package org.talderex.frodo.bean;

import java.util.List;

/**
 * A page of photos as Gson reads it. The list may be null.
 */
public class FrodoPhotos {
    private List<FrodoPhoto> photos;

    public List<FrodoPhoto> getPhotos() {
        return photos;
    }
}
