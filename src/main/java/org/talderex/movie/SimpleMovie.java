package org.talderex.movie;

import org.talderex.frodo.bean.FrodoMovie;
import org.talderex.frodo.bean.FrodoRate;
import org.talderex.frodo.bean.ImageUrls;

/**
 * A movie as lists and search results give it. images holds poster URLs, largest first; rating
 * may be null.
 */
public class SimpleMovie {
    private String id;
    private String title;
    private String originalTitle;
    private String alt;
    private Rate rating;
    private String[] images;
    private String subtype;
    private String[] pubdates;
    private String year;

    public SimpleMovie() {
    }

    /**
     * Takes the summary fields of a full movie. The rate object is shared, not copied.
     */
    public SimpleMovie(Movie movie) {
        this.id = movie.getId();
        this.title = movie.getTitle();
        this.originalTitle = movie.getOriginalTitle();
        this.images = movie.getImages();
        this.subtype = movie.getSubtype();
        this.year = movie.getYear();
        this.rating = movie.getRate();
    }

    /**
     * Poster URLs come from pic, largest first, and stay null without a pic. A rating becomes a
     * Rate whose average is its value and whose stars hold its count of raters.
     */
    public SimpleMovie(FrodoMovie movie) {
        this.id = movie.getId();
        this.title = movie.getTitle();
        this.originalTitle = movie.getOriginal_title();
        this.year = movie.getYear();
        this.subtype = movie.getSubtype();
        ImageUrls pic = movie.getPic();
        if (pic != null) {
            this.images = pic.toList().toArray(new String[0]);
        }
        FrodoRate rate = movie.getRating();
        if (rate != null) {
            this.rating = new Rate();
            this.rating.setAverage(rate.getValue());
            this.rating.setStars(rate.getCount());
        }
    }

    public String getId() {
        return id;
    }

    public String[] getImages() {
        return images;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public Rate getRating() {
        return rating;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setPubdates(String[] pubdates) {
        this.pubdates = pubdates;
    }

    public void setRating(Rate rating) {
        this.rating = rating;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
