package org.jaltetor.bean;

import java.util.List;

/**
 * The photo gallery of a title: its header picture and the thumbnails of the grid.
 */
public class PhotoGallery {

    private Image image;
    private List<Image> images;

    public void setImage(Image image) {
        this.image = image;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
