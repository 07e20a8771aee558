/*
 * Holds everything about one movie or TV season in mutable fields, filled through setters one by
 * one or seeded from a SimpleMovie. Seeding copies references, so the poster array and the Rate
 * stay shared with the source. Many fields, such as the counts, writers and video URLs, have
 * setters but no getters here.
 */
package org.talderex.movie;

import org.talderex.image.Image;
import org.talderex.person.Person;
import org.talderex.review.SimpleReview;

/**
 * A movie or TV season with its details. images holds poster URLs, largest first, and durations
 * holds minutes as text. A field the source lacks stays null or 0.
 */
public class Movie {
    private String id;
    private String title;
    private String originalTitle;
    private String[] aka;
    private String[] alternateNames;
    private String alt;
    private String mobileUrl;
    /**
     * The same Rate object can also sit in a SimpleMovie built from or into this movie, so
     * changing its average through either one shows in both.
     */
    private Rate rate;
    /**
     * This count is kept apart from rate. When the rate came through a FrodoMovie, the rater count
     * sits in rate's stars and this field stays 0 unless set. For example, a FrodoMovie rating
     * with count 1500 ends up as getRate().getStars() 1500 and getRatingsCount() 0.
     */
    private int ratingsCount;
    private int wishCount;
    private int collectCount;
    private int doCount;
    /**
     * When it comes from a SimpleMovie or a setter, this array is shared by reference and not
     * copied, so editing an element changes the source array too.
     */
    private String[] images;
    private String subtype;
    private Person[] directors;
    private Person[] casts;
    private Person[] writers;
    private String website;
    private String doubanSite;
    private String[] pubdates;
    private String mainlandPubdate;
    private String pubdate;
    private String year;
    private String[] languages;
    private String[] durations;
    private String[] genres;
    private String[] countries;
    private String summary;
    private int commentsCount;
    private int reviewsCount;
    /**
     * The season fields are independent values. Nothing checks that currentSeason lies within
     * seasonsCount or that seasonIds has seasonsCount entries.
     */
    private int seasonsCount;
    private int currentSeason;
    private String seasonName;
    private String[] seasonIds;
    private int episodesCount;
    private String scheduleUrl;
    private String[] trailerUrls;
    private String[] clipUrls;
    private String[] blooperUrls;
    /**
     * Typed as Image, so Photo objects can be stored here too, but getPhotos hands them back as
     * Image.
     */
    private Image[] photos;
    /**
     * Typed as SimpleReview, so full Review objects fit here as well.
     */
    private SimpleReview[] popularReviews;
    private String imdbId;

    public Movie() {
    }

    /**
     * Starts a full movie from a search or list entry, which carries only its summary fields. The
     * rating object is shared, not copied.
     */
    public Movie(SimpleMovie movie) {
        // Only these seven fields have getters on SimpleMovie. Its alt and pubdates have none, so
        // they are not carried over and stay null here, and every other field keeps its default of
        // null or 0.
        this.id = movie.getId();
        this.title = movie.getTitle();
        this.originalTitle = movie.getOriginalTitle();
        this.images = movie.getImages();
        this.subtype = movie.getSubtype();
        // year stays the source's string with no parsing, so an empty or non-numeric year passes
        // through unchanged.
        this.year = movie.getYear();
        this.rate = movie.getRating();
    }

    public Person[] getCasts() {
        return casts;
    }

    public String[] getCountries() {
        return countries;
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public Person[] getDirectors() {
        return directors;
    }

    public String[] getDurations() {
        return durations;
    }

    public int getEpisodesCount() {
        return episodesCount;
    }

    public String[] getGenres() {
        return genres;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this movie's posters.
     */
    public String[] getImages() {
        return images;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String[] getLanguages() {
        return languages;
    }

    public String getMainlandPubdate() {
        return mainlandPubdate;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public Image[] getPhotos() {
        return photos;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String[] getPubdates() {
        return pubdates;
    }

    /**
     * May be null, for example when the movie was seeded from a SimpleMovie whose rating was null.
     */
    public Rate getRate() {
        return rate;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public String[] getSeasonIds() {
        return seasonIds;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getSeasonsCount() {
        return seasonsCount;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public String getYear() {
        return year;
    }

    public void setAka(String[] aka) {
        this.aka = aka;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setAlternateNames(String[] alternateNames) {
        this.alternateNames = alternateNames;
    }

    public void setBlooperUrls(String[] blooperUrls) {
        this.blooperUrls = blooperUrls;
    }

    public void setCasts(Person[] casts) {
        this.casts = casts;
    }

    public void setClipUrls(String[] clipUrls) {
        this.clipUrls = clipUrls;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCountries(String[] countries) {
        this.countries = countries;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setDirectors(Person[] directors) {
        this.directors = directors;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public void setDoubanSite(String doubanSite) {
        this.doubanSite = doubanSite;
    }

    /**
     * Stores the array as given. The minutes stay text and are not checked.
     */
    public void setDurations(String[] durations) {
        this.durations = durations;
    }

    public void setEpisodesCount(int episodesCount) {
        this.episodesCount = episodesCount;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setMainlandPubdate(String mainlandPubdate) {
        this.mainlandPubdate = mainlandPubdate;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setPhotos(Image[] photos) {
        this.photos = photos;
    }

    public void setPopularReviews(SimpleReview[] popularReviews) {
        this.popularReviews = popularReviews;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setPubdates(String[] pubdates) {
        this.pubdates = pubdates;
    }

    /**
     * Replaces the reference only, so a SimpleMovie that shared the old Rate keeps it.
     */
    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setScheduleUrl(String scheduleUrl) {
        this.scheduleUrl = scheduleUrl;
    }

    public void setSeasonIds(String[] seasonIds) {
        this.seasonIds = seasonIds;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setSeasonsCount(int seasonsCount) {
        this.seasonsCount = seasonsCount;
    }

    /**
     * Any string is accepted; nothing here checks it against known subtypes.
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailerUrls(String[] trailerUrls) {
        this.trailerUrls = trailerUrls;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }

    public void setWriters(Person[] writers) {
        this.writers = writers;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
