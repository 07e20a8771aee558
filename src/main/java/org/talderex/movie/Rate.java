package org.talderex.movie;

/**
 * A score with its scale. Nothing ties average to min and max; stars holds whatever count the
 * source gives in that slot.
 */
public class Rate {
    private int max;
    private int min;
    private double average;
    private int stars;

    public double getAverage() {
        return average;
    }

    public int getStars() {
        return stars;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
