package org.selmeza.kernel.person;

/**
 * A person as a search lists them. knownFor holds Movie and TvShow entries side by side, and null
 * where an entry failed to parse.
 */
public class PublicFigure extends Person {

    private Object[] knownFor;
    private double popularity;

    public double getPopularity() {
        return popularity;
    }

    public void setKnownFor(Object[] knownFor) {
        this.knownFor = knownFor;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }
}
