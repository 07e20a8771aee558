/*
 * Plain holder for one episode: parsers fill it through setters and views read it through getters,
 * with no checking or conversion in between. Lists and arrays are stored and returned as the same
 * reference, so changing a returned list changes this episode.
 */
package org.jaltetor.bean;

import java.util.List;

import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;

/**
 * An episode as read from its IMDb title page, a season list or a search hit.
 */
public class Episode {

    private String id;
    private String title;
    private String posterPath;
    private String publishDate;
    /**
     * Primitive fields such as duration, rating and ratingCount read 0 until a setter is called,
     * so 0 cannot be told apart from a value never filled in.
     */
    private int duration;
    /**
     * Genres and keywords are each held as one string rather than a list.
     */
    private String genres;
    private String keywords;
    private String storyline;
    private double rating;
    private int ratingCount;
    /**
     * People are held as lists, while images, countries, languages and companies are arrays; any
     * of them stays null until set.
     */
    private List<Crew> directors;
    private List<Cast> actors;
    private Image[] images;
    private Country[] countries;
    private Language[] languages;
    private Company[] companies;
    /**
     * Season and episode numbers hold 0 until a parser sets them.
     */
    private int seasonNumber;
    private int episodeNumber;
    /**
     * Summary is kept in its own field beside storyline; setting one leaves the other as it was.
     */
    private String summary;

    public List<Cast> getActors() {
        return actors;
    }

    public List<Crew> getDirectors() {
        return directors;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Image[] getImages() {
        return images;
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

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here.
     */
    public void setActors(List<Cast> actors) {
        this.actors = actors;
    }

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

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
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

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setStoryline(String storyline) {
        this.storyline = storyline;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
