/*
 * Holds one photo as the photo pages and lists give it, filled either field by field through
 * setters or at once from a FrodoPhoto record. The FrodoPhoto constructor fills only the id,
 * description, creation time, image URL and size. Album, author, neighbour links and counts stay
 * null or 0 until their setters are called.
 */
package org.talderex.image;

import org.talderex.frodo.bean.FrodoPhoto;
import org.talderex.person.User;

/**
 * A photo page entry: the Image links plus its album, author, size and counts. width and height
 * are 0 when the source gives no size.
 */
public class Photo extends Image {
    private String subjectId;
    private String createdDate;
    private String desc;
    private User author;
    private String albumId;
    private String albumTitle;
    private String albumUrl;
    private String nextPhoto;
    private String prevPhoto;
    private int position;
    private int commentsCount;
    private int photosCount;
    private int width;
    private int height;

    public Photo() {
    }

    /**
     * The image is the large size, or the normal one when no large URL is given, with that size's
     * width and height.
     */
    public Photo(FrodoPhoto photo) {
        // id is declared in Image, so it goes through the inherited setter, while desc and
        // createdDate are fields of this class.
        setId(photo.getId());
        this.desc = photo.getDescription();
        this.createdDate = photo.getCreate_time();
        FrodoPhoto.Sizes sizes = photo.getImage();
        if (sizes != null) {
            FrodoPhoto.Size size = sizes.getLarge();
            // The normal size is used when there is no large size or when the large one has no
            // URL. For example, large {url null, 1200 x 800} and normal {url set, 600 x 400} give
            // the normal URL with 600 x 400.
            if (size == null || size.getUrl() == null) {
                size = sizes.getNormal();
            }
            // With no large URL and no normal size to fall back on, the image stays null and width
            // and height stay 0.
            if (size != null) {
                setImage(size.getUrl());
                this.width = size.getWidth();
                this.height = size.getHeight();
            }
        }
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNextPhoto(String nextPhoto) {
        this.nextPhoto = nextPhoto;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrevPhoto(String prevPhoto) {
        this.prevPhoto = prevPhoto;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
