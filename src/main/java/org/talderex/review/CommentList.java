/*
 * Groups one page of comments with the movie they belong to and its paging values. Each field is
 * set and held as given, and nothing checks count against the comments array.
 */
package org.talderex.review;

import org.talderex.movie.SimpleMovie;

/**
 * One page of comments on the subject movie.
 */
public class CommentList {
    private int start;
    private int count;
    private int total;
    private SimpleMovie subject;
    private Comment[] comments;

    public void setComments(Comment[] comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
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
