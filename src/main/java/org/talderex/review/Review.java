/*
 * Adds dates and vote counts to the fields of SimpleReview, which are set through its inherited
 * setters. The dates are kept as strings, so nothing checks that createdDate comes before
 * updatedDate.
 */
package org.talderex.review;

/**
 * A full review: the listed fields plus its dates and counts.
 */
public class Review extends SimpleReview {
    private String createdDate;
    private String updatedDate;
    private int usefulCount;
    private int uselessCount;
    private int commentsCount;

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }

    public void setUselessCount(int uselessCount) {
        this.uselessCount = uselessCount;
    }
}
