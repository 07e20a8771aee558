/*
 * Groups one page of full reviews with their movie and its paging values. Each field is written by
 * a setter, and nothing checks that start plus count stays within total.
 */
package org.talderex.review;

import org.talderex.movie.SimpleMovie;

/**
 * One page of reviews of the subject movie.
 */
public class ReviewList {
    private int start;
    private int count;
    private int total;
    private SimpleMovie subject;
    private Review[] reviews;

    public void setCount(int count) {
        this.count = count;
    }

    public void setReviews(Review[] reviews) {
        this.reviews = reviews;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSubject(SimpleMovie subject) {
        this.subject = subject;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
