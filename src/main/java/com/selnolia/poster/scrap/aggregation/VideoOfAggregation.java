/*
 * Turns videos from three library types into one row shape. Each converting constructor stamps the
 * fixed api code of its source and copies only the fields that source provides, leaving the rest
 * null or 0. Which fields are filled therefore depends on api: source 1 fills key and site, while
 * sources 2 and 4 fill url and image. No converting constructor sets id, so a converted object has
 * no row key until setId is called. The full constructor and the setters are for loading a stored
 * row.
 */
package com.selnolia.poster.scrap.aggregation;

import org.selmeza.kernel.Video;

/**
 * An online video (trailer, clip ...) of a movie or season, as stored in VIDEO_OF_AGGREGATION. api
 * tells the source: 1 TMDb, 2 Douban, 3 IMDb, 4 Mtime, 12/13 TVDB; mid is the video id there.
 */
public class VideoOfAggregation {
    /**
     * Boxed row key. It stays null after each of the three converting constructors.
     */
    private Long id;
    private int api;
    private String mid;
    private String name;
    private String key;
    private String site;
    /**
     * Both size and duration are plain ints and stay 0 when the source does not supply them.
     */
    private int size;
    private String type;
    private String url;
    private String image;
    private String date;
    private int duration;
    private String language;
    private String region;

    public VideoOfAggregation() {
    }

    /**
     * Takes fourteen arguments in field order, with long runs of adjacent Strings. The compiler
     * cannot catch arguments given in the wrong order.
     */
    public VideoOfAggregation(Long id, int api, String mid, String name, String key, String site, int size, String type, String url, String image, String date, int duration, String language, String region) {
        this.id = id;
        this.api = api;
        this.mid = mid;
        this.name = name;
        this.key = key;
        this.site = site;
        this.size = size;
        this.type = type;
        this.url = url;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.language = language;
        this.region = region;
    }

    /**
     * Source 1 supplies a key and a site instead of a direct url. The url, image and date fields
     * stay null, and duration stays 0.
     */
    public VideoOfAggregation(Video video) {
        this.api = 1;
        this.mid = video.getId();
        this.key = video.getKey();
        this.name = video.getName();
        this.site = video.getSite();
        this.size = video.getSize();
        this.type = video.getType();
        this.language = video.getLanguage();
        this.region = video.getRegion();
    }

    /**
     * Source 2 supplies url, image, date and duration. The key, site, language and region fields
     * stay null, and size stays 0.
     */
    public VideoOfAggregation(org.talderex.video.Video video) {
        this.api = 2;
        this.mid = video.getId();
        this.name = video.getName();
        this.image = video.getImage();
        this.url = video.getUrl();
        this.date = video.getDate();
        this.duration = video.getDuration();
        // Only the trailer constant maps to "Trailer". Every other type value, including one this
        // code does not know, becomes "Clip".
        this.type = video.getType() == org.talderex.video.Video.TYPE_TRAILER ? "Trailer" : "Clip";
    }

    /**
     * Mtime videos are the movie's trailers and carry a direct play URL.
     */
    public VideoOfAggregation(org.dravenix.bean.Video video) {
        this.api = 4;
        // Converted to text so that mid stays a String for every source. A numeric id 12345 is
        // stored as "12345".
        this.mid = String.valueOf(video.getVideoId());
        this.name = video.getTitle();
        this.image = video.getImage();
        this.url = video.getUrl();
        // The source's length is copied into duration as it is, with no unit conversion.
        this.duration = video.getLength();
        this.type = "Trailer";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getApi() {
        return api;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
