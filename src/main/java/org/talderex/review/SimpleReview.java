/*
 * Holds a listed review as plain fields written through setters, with no getters declared here;
 * Review adds the full-review fields on top.
 */
package org.talderex.review;

import org.talderex.movie.Rate;
import org.talderex.person.User;

/**
 * A review as listed under a movie: title, summary and the author's rating.
 */
public class SimpleReview {
    private String id;
    private String title;
    private String alt;
    /**
     * Links the review to its movie by id alone, with no check against the subject of any
     * ReviewList.
     */
    private String subjectId;
    private User author;
    private String summary;
    private Rate rating;

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRating(Rate rating) {
        this.rating = rating;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
