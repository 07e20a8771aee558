/*
 * Holds one certification setting as a plain mutable bean: a country, plus a certification string
 * and an integer order kept separately for movies and for TV. No logic runs here; each getter
 * returns what its setter last stored.
 */
package com.selnolia.poster.scrap.scrape.match;

public class CertificationConfig {
    private String certificationCountry;
    private String movieCertification;
    /**
     * The two order fields default to 0 and the strings to null until set; nothing here checks
     * ranges or ties an order to its certification string.
     */
    private int movieOrder;
    private String tvCertification;
    private int tvOrder;

    public String getCertificationCountry() {
        return certificationCountry;
    }

    public void setCertificationCountry(String certificationCountry) {
        this.certificationCountry = certificationCountry;
    }

    public String getMovieCertification() {
        return movieCertification;
    }

    public void setMovieCertification(String movieCertification) {
        this.movieCertification = movieCertification;
    }

    public int getMovieOrder() {
        return movieOrder;
    }

    public void setMovieOrder(int movieOrder) {
        this.movieOrder = movieOrder;
    }

    public String getTvCertification() {
        return tvCertification;
    }

    public void setTvCertification(String tvCertification) {
        this.tvCertification = tvCertification;
    }

    public int getTvOrder() {
        return tvOrder;
    }

    public void setTvOrder(int tvOrder) {
        this.tvOrder = tvOrder;
    }
}
