/*
 * Holds the image settings, two base URLs plus one array of size names per image kind, together
 * with the change keys the same endpoint returns. Setters store each value as given and getters
 * hand back the same references uncopied, so editing a returned array edits this object. Each
 * array stays null until its setter runs, and nothing here checks that a size name belongs to a
 * kind or that the base URLs are set.
 */
package org.selmeza;

/**
 * Image base URLs and sizes from TMDb's configuration endpoint.
 */
public class TMDbConfiguration {

    private String baseUrl;
    private String secureBaseUrl;
    private String[] backdropSizes;
    private String[] logoSizes;
    private String[] posterSizes;
    private String[] profileSizes;
    private String[] stillSizes;
    private String[] changeKeys;

    public String[] getBackdropSizes() {
        return backdropSizes;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String[] getChangeKeys() {
        return changeKeys;
    }

    public String[] getLogoSizes() {
        return logoSizes;
    }

    public String[] getPosterSizes() {
        return posterSizes;
    }

    public String[] getProfileSizes() {
        return profileSizes;
    }

    public String getSecureBaseUrl() {
        return secureBaseUrl;
    }

    public String[] getStillSizes() {
        return stillSizes;
    }

    public void setBackdropSizes(String[] backdropSizes) {
        this.backdropSizes = backdropSizes;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setChangeKeys(String[] changeKeys) {
        this.changeKeys = changeKeys;
    }

    public void setLogoSizes(String[] logoSizes) {
        this.logoSizes = logoSizes;
    }

    public void setPosterSizes(String[] posterSizes) {
        this.posterSizes = posterSizes;
    }

    public void setProfileSizes(String[] profileSizes) {
        this.profileSizes = profileSizes;
    }

    public void setSecureBaseUrl(String secureBaseUrl) {
        this.secureBaseUrl = secureBaseUrl;
    }

    public void setStillSizes(String[] stillSizes) {
        this.stillSizes = stillSizes;
    }
}
