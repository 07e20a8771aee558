/*
 * Works out a rating total and a vote count for an aggregation node, and reads its tomato score as
 * text. vote() takes the average and count from the node's own Ratable, either the plain vote
 * average or the display rating chosen in TheaterConfig. It returns average times count, not the
 * average. Collections, shows and seasons without their own votes fall back to the per-child mean
 * of their children's Voter totals and counts.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.Ratable;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.io.Serializable;
import java.util.List;

import org.garrotec.tool.Toolc;

public class Voter implements Serializable {
    private double vote;
    private int count;
    private Voter(double vote, int count) {
        this.vote = vote;
        this.count = count;
    }
    public static Voter vote(Aggregation aggregation) {
        // The flag marks the types that may fall back to their children: both collection types, TV
        // show and TV season.
        boolean leaf = true;
        Ratable ratable = null;

        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                ratable = (Ratable) aggregation.getAggregation();
                leaf = false;
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
            case Aggregation.TYPE_COLLECTION:
                break;
            case Aggregation.TYPE_TV_SHOW:
                ratable = (Ratable) aggregation.getAggregation();
                break;
            case Aggregation.TYPE_TV_EPISODE:
                ratable = (Ratable) aggregation.getAggregation();
                leaf = false;
                break;
            case Aggregation.TYPE_TV_SEASON:
                ratable = (Ratable) aggregation.getAggregation();
                break;
            default:
                leaf = false;
                break;
        }

        int count = 0;
        double vote = 0;
        if (ratable != null) {
            int rating = TheaterConfig.getInstance().getDisplayRating();
            if (rating == 0) {
                vote = ratable.getVoteAverage();
                count = ratable.getVoteCount();
            } else {
                // With a display rating chosen, a node whose display rating is of another type, or
                // that does not support it, is treated as having no votes.
                if (ratable.getDisplayRatingType() == rating && ratable.supportType(rating)) {
                    vote = ratable.getDisplayRating();
                    count = ratable.getDisplayRatingCount();
                }
            }
        }
        // Stores the total, not the average: 8.0 from 100 votes becomes 800.0.
        vote *= count;
        if (count == 0 && leaf) {
            List<Aggregation> aggregations = aggregation.getAggregations();
            if (!Toolc.isEmpty(aggregations)) {
                for (Aggregation a : aggregations) {
                    Voter v = a.getVoter();
                    vote += v.getVote();
                    count += v.getCount();
                }
                // Both sums are divided by the number of children, including those with no votes.
                // Children (800, 100) and (0, 0) give (400, 50). The count uses integer division
                // and drops any remainder.
                vote /= aggregations.size();
                count /= aggregations.size();
            }
        }
        return new Voter(vote, count);
    }

    /**
     * Only movies, shows, seasons and episodes are read, and other types give "". A null score
     * from the Ratable is returned as null. A "%" sign is removed, so "87%" becomes "87".
     */
    public static String voteTomatoes(Aggregation aggregation) {
        Ratable ratable = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                ratable = (Ratable) aggregation.getAggregation();
                break;
            case Aggregation.TYPE_TV_SHOW:
                ratable = (Ratable) aggregation.getAggregation();
                break;
            case Aggregation.TYPE_TV_SEASON:
                ratable = (Ratable) aggregation.getAggregation();
                break;
            case Aggregation.TYPE_TV_EPISODE:
                ratable = (Ratable) aggregation.getAggregation();
                break;
        }
        String tomatoString = "";
        if (ratable != null) {
            tomatoString = ratable.getRatingTomatoes();
            if (tomatoString != null && tomatoString.contains("%")) {
                tomatoString = tomatoString.replace("%", "");
            }
        }
        return tomatoString;
    }

    public double getVote() {
        return vote;
    }

    public int getCount() {
        return count;
    }

    public void setVote(double vote) {
        this.vote = vote;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
