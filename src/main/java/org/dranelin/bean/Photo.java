/*
 * Holds five string fields for a photo, each read and written through a plain getter and setter
 * with no checks, so any value, null included, is stored and returned as given.
 */
package org.dranelin.bean;

public class Photo {

    private String url;
    private String lang;
    /**
     * Likes is held as text, not a number, so arithmetic or numeric ordering needs parsing first.
     */
    private String likes;
    private String season;
    private String id;

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getLikes() {
        return likes;
    }

    public String getSeason() {
        return season;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
