/*
 * Holds one translation of a record by language, region, name, English name, overview and tagline,
 * each stored through a setter.
 */
package org.selmeza.other;

public class Translation {

    private String language;
    /**
     * language and region are separate strings; a locale such as language "fr" with region "CA"
     * needs both read together.
     */
    private String region;
    private String name;
    /**
     * name and englishName are stored independently, and nothing here derives one from the other.
     */
    private String englishName;
    private String overview;
    private String tagline;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getRegion() {
        return region;
    }

    public String getTagline() {
        return tagline;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }
}
