/*
 * Holds one search suggestion as Gson fills it from JSON. Fields take their JSON names, except the
 * annotated sub_title and img, which land in subTitle and image.
 */
package com.selnolia.poster.scrap.scrape.guess;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion of Douban's subject search: a movie or a TV show.
 */
public class DouBanGuess {
    /**
     * Being an int, the id stays 0 when the JSON has none.
     */
    private int id;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String type;
    private String year;
    @SerializedName("img")
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * "movie" or "tv".
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Compares exactly and case-sensitively, so "movie", "TV" or a null type all give false.
     */
    public boolean isTv() {
        return "tv".equals(type);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
