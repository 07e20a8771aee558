/*
 * A plain data holder for one suggestion. Every field has a setter, but only id, title, year and q
 * have getters, so actors and image are written and never read here.
 */
package com.selnolia.poster.scrap.scrape.guess;

/**
 * One entry of IMDb's title suggestions: id "tt…", title, year, kind ("feature", "TV series" …),
 * the leading actors and a poster image.
 */
public class IMDbGuess {
    private String id;
    private String title;
    /**
     * Kept as text and never parsed, so an empty or non-numeric year passes through unchanged.
     */
    private String year;
    private String q;
    private String actors;
    private Image2 image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setImage(Image2 image) {
        this.image = image;
    }

    /**
     * Holds an image's url, width and height, all write-only here.
     */
    public static class Image2 {
        private String url;
        private int width;
        private int height;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
