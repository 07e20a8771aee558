/*
 * Holds one short comment as plain fields written through setters, with no getters declared here.
 */
package org.talderex.review;

import org.talderex.movie.Rate;
import org.talderex.person.User;

/**
 * A short comment on a movie with the author's rating.
 */
public class Comment {
    private String id;
    private String createdDate;
    /**
     * Links the comment to its movie by id alone, with no check against the subject of any
     * CommentList.
     */
    private String subjectId;
    private User author;
    private String content;
    /**
     * Stays null unless setRating is called; no scale is enforced on the Rate.
     */
    private Rate rating;
    private int usefulCount;

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }
}
