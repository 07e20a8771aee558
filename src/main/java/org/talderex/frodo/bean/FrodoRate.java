package org.talderex.frodo.bean;

/**
 * A rating as Gson reads it: value is the average and count the number of raters.
 */
public class FrodoRate {
    private double value;
    private int count;

    public int getCount() {
        return count;
    }

    public double getValue() {
        return value;
    }
}
