/*
 * Plain holder for one movie: parsers fill it through setters and screens read it through getters,
 * with no checking in between. Besides the fields it shares with Episode, it keeps a year, a
 * certification, other titles, one trailer and a list of videos. Arrays and lists are stored and
 * returned as the same reference, not as copies.
 */
package org.jaltetor.bean;

import java.util.List;

import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;

/**
 * A movie as read from an IMDb title page or a search hit. Fields a page does not show stay
 * null or 0.
 */
public class Movie {

    private String id;
    private String title;
    private String posterPath;
    private String publishDate;
    /**
     * Primitive duration, rating and ratingCount cannot be null, so 0 is both the unset state and
     * a possible real value.
     */
    private int duration;
    /**
     * Genres and keywords are single strings, not lists.
     */
    private String genres;
    private String keywords;
    private String storyline;
    private double rating;
    private int ratingCount;
    /**
     * Directors and actors are lists, while images, countries, languages and companies are arrays.
     */
    private List<Crew> directors;
    private List<Cast> actors;
    private Image[] images;
    private Country[] countries;
    private Language[] languages;
    private Company[] companies;
    /**
     * Year is its own string beside publishDate; nothing here derives one from the other, so both
     * must be set.
     */
    private String year;
    private String certification;
    /**
     * Other titles are an array of plain strings, null until set.
     */
    private String[] alsoKnownAs;
    /**
     * The trailer is kept apart from the videos list; setting one does not touch the other.
     */
    private MovieVideo trailer;
    private List<MovieVideo> videos;

    /**
     * Returns the stored array itself, so a caller that edits it changes this movie.
     */
    public String[] getAlsoKnownAs() {
        return alsoKnownAs;
    }

    public String getCertification() {
        return certification;
    }

    public Company[] getCompanies() {
        return companies;
    }

    public Country[] getCountries() {
        return countries;
    }

    public int getDuration() {
        return duration;
    }

    public String getGenres() {
        return genres;
    }

    public String getId() {
        return id;
    }

    public Language[] getLanguages() {
        return languages;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public double getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getStoryline() {
        return storyline;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public void setActors(List<Cast> actors) {
        this.actors = actors;
    }

    public void setAlsoKnownAs(String[] alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * Company, country and language arrays are stored as given, with no copy, check or removal of
     * duplicates.
     */
    public void setCompanies(Company[] companies) {
        this.companies = companies;
    }

    public void setCountries(Country[] countries) {
        this.countries = countries;
    }

    public void setDirectors(List<Crew> directors) {
        this.directors = directors;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(Image[] images) {
        this.images = images;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLanguages(Language[] languages) {
        this.languages = languages;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setStoryline(String storyline) {
        this.storyline = storyline;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailer(MovieVideo trailer) {
        this.trailer = trailer;
    }

    public void setVideos(List<MovieVideo> videos) {
        this.videos = videos;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
