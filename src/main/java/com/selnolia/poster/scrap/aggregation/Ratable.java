/*
 * Declares the rating data an item exposes: raw vote average and count, a separately settable
 * display rating with its count and type, a string tomatoes rating, and supportType for checking
 * other rating types.
 */
package com.selnolia.poster.scrap.aggregation;

public interface Ratable {
    double getVoteAverage();
    int getVoteCount();
    double getDisplayRating();
    void setDisplayRating(double displayRating);
    int getDisplayRatingCount();
    void setDisplayRatingCount(int displayRatingCount);
    int getDisplayRatingType();
    void setDisplayRatingType(int displayRatingType);

    String getRatingTomatoes();
    void setRatingTomatoes(String rating);
    void setVoteAverage(double rate);

    /**
     * @param otherType 其他可提取的评价类型
     * @return true 表示可提取该评价
     */
    boolean supportType(int otherType);
    void setVoteCount(int count);
}
