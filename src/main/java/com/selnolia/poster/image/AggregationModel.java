/*
 * Describes which image of an aggregation to load. It holds a type code (poster, backdrop or
 * logo), a temp flag, and a path that stays null until setPath is called. The public constructors
 * choose only between poster and backdrop from a boolean; a logo can only come from the static
 * factory, because the int constructor is private.
 */
package com.selnolia.poster.image;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class AggregationModel {
    /**
     * Package-private codes returned by getType.
     */
    static final int TYPE_POSTER = 1;
    static final int TYPE_BACKDROP = 2;
    static final int TYPE_LOGO = 3;

    private boolean temp = false;
    private String path = null;
    private int type;
    private Aggregation aggregation;

    private AggregationModel(int type, Aggregation aggregation) {
        this.type = type;
        this.aggregation = aggregation;
    }

    public AggregationModel(Aggregation aggregation, boolean isPoster) {
        this(isPoster ? TYPE_POSTER : TYPE_BACKDROP, aggregation);
    }

    /**
     * Without this constructor, temp stays false.
     */
    public AggregationModel(Aggregation aggregation, boolean isPoster, boolean temp) {
        this(aggregation, isPoster);
        this.temp = temp;
    }

    public static AggregationModel logo(Aggregation aggregation) {
        return new AggregationModel(TYPE_LOGO, aggregation);
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public int getType() {
        return type;
    }

    public boolean isTemp() {
        return temp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
