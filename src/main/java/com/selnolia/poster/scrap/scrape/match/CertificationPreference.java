/*
 * Holds a chosen certification country together with the movie and TV certification names and
 * their order values. findSuitableForChildrenCertification fills it. A name can stay null when no
 * certification in the list has the chosen order, while the order value is set regardless.
 */
package com.selnolia.poster.scrap.scrape.match;

public class CertificationPreference {
    private String certificationCountry;
    private String movieCertification;
    /**
     * The order value that was searched for, set even when no certification with that order was
     * found.
     */
    private int movieOrder;
    private String tvCertification;
    private int tvOrder;

    public String getCertificationCountry() {
        return this.certificationCountry;
    }

    public String getMovieCertification() {
        return this.movieCertification;
    }

    public int getMovieOrder() {
        return this.movieOrder;
    }

    public String getTvCertification() {
        return this.tvCertification;
    }

    public int getTvOrder() {
        return this.tvOrder;
    }

    public void setCertificationCountry(String certificationCountry) {
        this.certificationCountry = certificationCountry;
    }

    public void setMovieCertification(String movieCertification) {
        this.movieCertification = movieCertification;
    }

    public void setMovieOrder(int movieOrder) {
        this.movieOrder = movieOrder;
    }

    public void setTvCertification(String tvCertification) {
        this.tvCertification = tvCertification;
    }

    public void setTvOrder(int tvOrder) {
        this.tvOrder = tvOrder;
    }
}
