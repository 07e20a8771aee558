/*
 * Extends the short person record with a biography, birth and death days, other names, gender,
 * homepage, an IMDb id and popularity. A detail starts either empty or from a Person, and its
 * remaining fields are then filled one setter at a time.
 */
package org.selmeza.kernel.person;

public class PersonDetail extends Person {

    private String[] alsoKnownAs;
    private String biography;
    /**
     * birthDay and deathDay are kept as unparsed text, and deathDay stays null unless setDeathDay
     * is called.
     */
    private String birthDay;
    private String deathDay;
    /**
     * gender is a bare int code whose values the class gives no meaning to. It reads 0 until set.
     */
    private int gender;
    private String homepage;
    private String imdbId;
    private String placeOfBirth;
    /**
     * This popularity is separate from the field of the same name in PublicFigure, since each
     * class declares its own.
     */
    private double popularity;

    /**
     * Leaves every field at its default, so the ids and gender read 0 and the texts and arrays
     * read null until set.
     */
    public PersonDetail() {
    }

    /**
     * Starts a detail from the short person record: id, name, profile path and adult flag. The
     * other fields stay unset.
     */
    public PersonDetail(Person person) {
        // The copy goes through the inherited setters because Person's fields are private to
        // Person. A null person throws NullPointerException at this first call.
        setId(person.getId());
        setName(person.getName());
        setProfilePath(person.getProfilePath());
        setAdult(person.isAdult());
    }

    /**
     * Returns the stored array itself, not a copy, so element changes reach this detail.
     */
    public String[] getAlsoKnownAs() {
        return alsoKnownAs;
    }

    public String getBiography() {
        return biography;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getDeathDay() {
        return deathDay;
    }

    public int getGender() {
        return gender;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public double getPopularity() {
        return popularity;
    }

    public void setAlsoKnownAs(String[] alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setDeathDay(String deathDay) {
        this.deathDay = deathDay;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }
}
